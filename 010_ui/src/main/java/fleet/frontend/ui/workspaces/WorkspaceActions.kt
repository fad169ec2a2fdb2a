/*
 * Registers two workspace actions: one restarts the ship of the singleton frontend entity, the
 * other asks the Sparkle updater to check for updates.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.dock.api.ShipScope
import fleet.frontend.FrontendEntity
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.ui.update.SparkleApi
import fleet.kernel.plugins.ContributionScope
import fleet.util.logging.KLoggers
import kotlinx.coroutines.launch
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.buildAction

internal fun ContributionScope.registerWorkspaceActions() {
  actions(
    buildAction(ActionId("restart-workspace"), "Restart Workspace") {
      callback {
        // Does nothing if there is no frontend entity, no ship id, or no ShipScope in the
        // contributor's context.
        singletonOrNull<FrontendEntity>()?.shipId?.let { contributorScope.coroutineContext[ShipScope]?.restartShip(it, null) }
      }
    },
    buildAction(ActionId("check-for-updates"), "Check for Updates") {
      allowSupervisor()
      shortcut(CommonTrigger.CheckForUpdates)
      // Support is checked inside the dynamic block, so on unsupported platforms the action has no
      // callback and is hidden.
      dynamic {
        if (SparkleApi.isSupported()) {
          callback {
            val log = KLoggers.logger<SparkleApi>()
            coroutineScope.launch {
              try {
                SparkleApi.instance!!.checkForUpdates()
              }
              catch (e: Throwable) {
                log.error { "SparkleAPI callback failed $e" }
              }
            }
          }
        }
        else {
          hidden = true
        }
      }
    }
  )
}
