/*
 * Registers a worker that, when the coroutine context reports this frontend runs under emulation,
 * logs a warning and records a shared RosettaEmulationEntity for the application's host. It then
 * watches every RosettaEmulationEntity and shows a non-sticky warning notification per host. The
 * notification's Download button launches a saga on the plugin scope to open a download page.
 */
package fleet.frontend.workspace

import fleet.api.HostId
import fleet.common.workspace.RosettaEmulationEntity
import fleet.dock.api.DockContextElement
import fleet.dock.connectors.isUnderRosetta
import fleet.frontend.application
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collect
import fleet.kernel.rete.each
import fleet.kernel.saga
import fleet.kernel.shared
import fleet.util.logging.KLoggers
import noria.windowManagement.extensions.openUrl
import noria.windowManagement.extensions.windowManager

fun ContributionScope.rosettaEmulationWorker(pluginScope: PluginScope) = worker("check rosetta emulation on frontend") {
  // A missing context element or a null value falls to the else branch, so only an explicit true
  // records the entity.
  when (coroutineContext[isUnderRosetta]?.value?.value) {
    true -> {
      KLoggers.logger {}.warn { "Fleet Frontend is running under Rosetta" }
      change {
        shared {
          new(RosettaEmulationEntity::class) {
            hostId = application.hostId
            presentableName = "Fleet"
          }
        }
      }
    }
    else -> Unit
  }
  
  // each host gets the notification only once
  val notifiedAboutHosts = mutableSetOf<HostId>()
  
  collect(each<RosettaEmulationEntity>()) { rosettaIssue ->
    if (notifiedAboutHosts.add(rosettaIssue.hostId)) {
      change {
        showNotification(commonCategory, "Fleet for Apple Silicon is available", NotificationIcon.warning, """
            ${rosettaIssue.presentableName} is running under Rosetta.
            Install Fleet for Apple Silicon for better performance and stability.
            """.trimIndent(), isSticky = false, NotificationButtonPrimary("Download") { _ ->
          pluginScope.saga {
            windowManager().openUrl("https://jetbrains.com/fleet")
          }
        })
      }
    }
  }
}
