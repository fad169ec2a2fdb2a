/*
 * Database entity that records which postline a rename session has added to an editor's layout.
 * When the entity is retracted, it removes that postline from the layout. The `@CascadeDeleteBy`
 * links mean that deleting the session or the editor also removes this entity, which triggers the
 * same cleanup.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.exists

import fleet.common.document.EditorEntity
import fleet.frontend.editor.layout

interface RenameInfoPostlineEntity : RetractableEntity, LegacyEntity {

  @CascadeDeleteBy
  var session: RenameNewSessionEntity

  @CascadeDeleteBy
  var editor: EditorEntity?

  var postlineId: Long

  /**
   * The layout and id are read eagerly, so the returned callback never reads this entity's
   * attributes again. When `editor` or its layout is null, `layout` is null and the callback does
   * nothing.
   */
  override fun onRetract(): RetractableEntity.Callback? = run {
    val layout = editor?.layout
    val id = postlineId

    RetractableEntity.Callback {
      // The layout may already be gone by the time the callback runs, so it only removes the
      // postline from a layout that still exists.
      if (layout?.exists() == true) {
        layout.removePostlines(listOf(id))
      }
    }
  }
}
