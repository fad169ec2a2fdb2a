/*
 * Builds an action handler that, inside a shared change, kicks the given user only if that user
 * entity still exists.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.exists

import fleet.common.user.UserEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared

import noria.model.ActionContext

internal fun kickUserAction(scope: PluginScope, user: UserEntity) = { _: ActionContext ->
  scope.changeAsync {
    shared {
      if (user.exists()) {
        kickUser(user)
      }
    }
  }
}
