/*
 * Helpers for the run frontend. One builds a notification telling the user how many run
 * configurations a backend provider detected, with a button that opens the run panel. One tests
 * whether a file address looks like a run config. One starts a worker that records, for each
 * RunTaskEntity, which plugin contributed its task type in a shared TaskTypePluginRelation.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupInCollection
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.common.run.impl.TaskTypePluginRelation
import fleet.common.run.impl.WorkspaceConfigurationsAvailableNotification
import fleet.frontend.icons.IconKeys
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.showNotification
import fleet.frontend.run.api.RunTaskEntity
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginLayerEntity
import fleet.kernel.plugins.worker
import fleet.kernel.shared
import noria.model.FleetActionIds
import noria.model.performAction

internal fun ChangeScope.createConfigurationsAvailableNotification(workspaceNotification: WorkspaceConfigurationsAvailableNotification): NotificationEntity {
    val detectedConfigurationsCount = workspaceNotification.detectedConfigurationsCount;
    val configurationProviderName = workspaceNotification.configurationProviderName;
    // Only the exact provider name "intellij" is restyled for display; any other name is shown
    // unchanged.
    val providerNameForUi = if (configurationProviderName == "intellij") "IntelliJ" else configurationProviderName
    // A count of 1 gives the singular sentence; any other count, including 0, gives the plural,
    // e.g. "3 configurations were detected on IntelliJ backend".
    val notificationBody = if (detectedConfigurationsCount == 1) "1 configuration was detected on $providerNameForUi backend" else "$detectedConfigurationsCount configurations were detected on $providerNameForUi backend";

    val notification = showNotification(
      category = commonCategory,
      title = "Run configurations available",
      icon = NotificationIcon(IconKeys.smartMode),
      description = notificationBody,
      primaryAction = NotificationButtonPrimary("Run…") {
        actionContext.performAction(FleetActionIds.ShowGotoRunPanel.id)
      },
    );
    return notification
}

fun FileAddress.isRunConfig(): Boolean {
  // The result depends only on how the path ends, matched against ".fleet" and "run.json"; the
  // file is never read.
  return path.endsWith(".fleet", "run.json")
}

internal fun ContributionScope.collectPluginTaskInformation() {
  worker("collect plugin task information") {
    // persist which plugin contributed what tasks
    launchOnEachEntity<RunTaskEntity> { taskDsl ->
      val pluginName = requireNotNull(lookupInCollection(PluginLayerEntity::contributions, taskDsl)).plugin.pluginName
      change {
        val taskType = taskDsl.taskType
        val relation = lookupOne(TaskTypePluginRelation::taskType, taskType)
        // A relation is created only when none exists for this task type, so the first plugin seen
        // for a type is kept and later ones are ignored.
        if (relation == null) {
          shared {
            new(TaskTypePluginRelation::class) {
              this.taskType = taskType
              this.pluginName = pluginName
            }
          }
        }
      }
    }
  }
}
