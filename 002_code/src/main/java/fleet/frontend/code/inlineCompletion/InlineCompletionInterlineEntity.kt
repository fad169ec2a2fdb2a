/*
 * Database entity linking an inline completion and an editor to an interline id; when the entity
 * is retracted, it removes that interline from the editor's layout.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.exists
import fleet.common.document.EditorEntity
import fleet.frontend.editor.layout

interface InlineCompletionInterlineEntity : RetractableEntity, LegacyEntity {
  /**
   * Deleting either the completion or the editor also deletes this entity, which runs onRetract.
   */
  @get:CascadeDeleteBy
  var completionEntity: InlineCompletionEntity

  @get:Indexed
  var interlineId: InterlineId

  @get:CascadeDeleteBy
  var editor: EditorEntity

  override fun onRetract(): RetractableEntity.Callback {
    val editorLayout = editor.layout
    // Layout and id are captured here, so the callback never reads this entity's attributes
    // itself.
    val interlineId = interlineId
    return RetractableEntity.Callback {
      // The layout may be null or already gone when the callback runs; then nothing is removed.
      if (editorLayout != null && editorLayout.exists()) {
        editorLayout.removeInterline(interlineId)
      }
    }
  }
}
