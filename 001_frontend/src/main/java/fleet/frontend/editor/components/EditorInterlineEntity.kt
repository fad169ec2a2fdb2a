/*
 * This database entity links an editor to an interline id and a LineBasedHeight. Retracting it
 * removes that interline from the editor's layout.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.exists

import andel.lines.LineBasedHeight

import fleet.common.document.EditorEntity
import fleet.frontend.editor.layout

interface EditorInterlineEntity : RetractableEntity, LegacyEntity {
  @CascadeDeleteBy
  var editor: EditorEntity
  var interlineId: Long
  var lineBasedHeight: LineBasedHeight

  /**
   * The layout and id are captured first, so the callback never reads this entity. It does nothing
   * if the layout is null or gone.
   */
  override fun onRetract(): RetractableEntity.Callback {
    val editorLayout = editor.layout
    val interlineId = interlineId
    return RetractableEntity.Callback {
      if (editorLayout != null && editorLayout.exists()) {
        editorLayout.removeInterline(interlineId)
      }
    }
  }
}
