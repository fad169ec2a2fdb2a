/*
 * This database entity links an editor to a fold id. When it is retracted, it looks up that fold
 * in the editor's layout and passes it to toggleFolds in the second list.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.exists

import fleet.common.document.EditorEntity
import fleet.frontend.editor.layout

interface EditorInputFoldEntity : RetractableEntity, LegacyEntity {
  @CascadeDeleteBy
  var editor: EditorEntity
  var foldId: Long
  /**
   * The layout and id are captured before the callback is built, so the callback never reads this
   * entity. A null or vanished layout, or an unknown fold id, makes it do nothing.
   */
  override fun onRetract(): RetractableEntity.Callback {
    val editorLayout = editor.layout
    val foldId = foldId
    return RetractableEntity.Callback {
      if (editorLayout != null && editorLayout.exists()) {
        val fold = editorLayout.editorMarkup.folds.findById(foldId)
        if (fold != null) {
          editorLayout.toggleFolds(emptyList(), listOf(fold))
        }
      }
    }
  }
}
