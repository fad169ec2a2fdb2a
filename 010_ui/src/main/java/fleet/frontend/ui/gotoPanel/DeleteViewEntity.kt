package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.takeIfExists

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.ViewEntity

/** Delete the provided View Entity, if it still exists. */
internal class DeleteViewEntity(
  private val viewEntity: ViewEntity<*>
) : Function1<ChangeScope, Unit> {
  override fun invoke(changeScope: ChangeScope) {
    // The entity may already be deleted; skipping missing ones keeps repeated deletes harmless.
    val existingViewEntity = viewEntity.takeIfExists()
    if (existingViewEntity != null) {
      // The editor opened for the preview goes with it, and its layout with the editor, as closing an editor's view takes them.
      (existingViewEntity.userEntity as? EditorLayoutEntity)?.editor?.takeIfExists()?.let { changeScope.delete(it) }
      changeScope.delete(existingViewEntity)
    }
  }
}
