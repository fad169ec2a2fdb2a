package fleet.frontend.ui.following

import androidx.compose.runtime.Composable
import fleet.frontend.ui.tabs.getCurrentTabEntity
import noria.NoriaContext

/**
 * Named key of a following element. Its path is built under the current following path,
 * or under the shared id of the current tab when there is none.
 */
abstract class FollowingKey<T>(val name: String) {
  companion object {
    fun root(uid: String): FollowingKey<Unit> = object : FollowingKey<Unit>(uid) {}
  }

  @Composable
  internal fun NoriaContext.toPath(): FollowingPath {
    val parentPath = getCurrent(LocalFollowingPathData)

    // A nested key extends the enclosing path. A top-level key gets a two-level path: the tab's
    // shared id, then the name.
    return if (parentPath != null) {
      FollowingPath(name, parentPath)
    }
    else {
      val tabEntity = getCurrentTabEntity()
      requireNotNull(tabEntity) { "Cannot find tab entity, following functions could be used only inside tab groups" }
      // Throws when the tab cannot be shared.
      val uid = requireNotNull(tabEntity.sharedUID()?.id) { "TabEntity $tabEntity doesn't support sharing" }
      FollowingPath(name, FollowingPath(uid, null))
    }
  }
}
