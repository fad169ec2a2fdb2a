package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup
import fleet.bundles.ResolvedPluginsConfig
import fleet.common.plugins.WorkspaceResolvedPluginsConfigUpdateEntity
import fleet.dock.api.ShipDescriptor
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.NotificationLinkDefault
import fleet.frontend.notifications.UpdatesCategory
import fleet.frontend.notifications.notificationCategory
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import kotlinx.coroutines.launch

/** The notifications that offer a newer backend (ship) version. */
val ShipUpdateAvailableCategory: NotificationCategory = NotificationCategory(
  NotificationCategoryId("ship-update-available"),
  "Backend updates"
)

/**
 * Offers the plugins configuration that the workspace resolved to, unless a notification offers it
 * already: Apply approves it (PluginsUpdateApprovalAction), Dismiss drops the notification.
 */
internal fun ChangeScope.createPluginsUpdateAvailableNotificationIfNeeded(
  update: ResolvedPluginsConfig,
  pluginScope: PluginScope,
): NotificationEntity? {
  if (NotificationEntity::category.lookup(UpdatesCategory.id).any { it.payload == update }) return null
  return showNotification(
    category = UpdatesCategory,
    title = "Workspace plugins changed",
    icon = NotificationIcon.Info,
    description = "The workspace asks for another set of plugins.",
    primaryAction = NotificationButtonPrimary("Apply") { notification ->
      pluginScope.launch { change { PluginsUpdateApprovalAction(notification, update)(this) } }
    },
    secondaryActions = listOf(
      NotificationLinkDefault("Dismiss") { notification ->
        pluginScope.launch { change { PluginsUpdateDismissAction(notification)(this) } }
      }
    ),
    payload = update,
  )
}

/** Offers [descriptor], the newer backend version; Restart restarts the local backend with it. */
internal fun ChangeScope.createShipUpdateAvailableNotification(pluginScope: PluginScope, descriptor: ShipDescriptor): NotificationEntity =
  showNotification(
    category = ShipUpdateAvailableCategory,
    title = "A backend update is available",
    icon = NotificationIcon.Info,
    primaryAction = NotificationButtonPrimary("Restart") { notification ->
      pluginScope.launch {
        change { delete(notification) }
        restartLocalShip(descriptor)
      }
    },
    payload = descriptor,
  )

/** Records a found backend update: the notification of [descriptor] replaces an older one. */
internal fun ChangeScope.shipUpdateChange(descriptor: ShipDescriptor, contributionScope: ContributionScope) =
  ShipUpdateNotificationChange(descriptor, contributionScope)(this)

/**
 * Registers the notification category of backend updates and the worker that offers each plugins
 * configuration update of the workspace.
 */
fun ContributionScope.pluginManagementNotifications(pluginScope: PluginScope) {
  notificationCategory(ShipUpdateAvailableCategory)
  worker("plugin management notifications") {
    launchOnEachEntity(WorkspaceResolvedPluginsConfigUpdateEntity::class) { update ->
      change { PluginsUpdateNotificationChange(update, pluginScope)(this) }
    }
  }
}

/** Registers the worker that watches the plugin marketplace for backend updates, when one is configured. */
fun ContributionScope.shipUpdating() {
  val contributionScope = this
  worker("ship updating") {
    val marketplaceHost = ShipMarketplaceHost() ?: return@worker
    watchShipUpdates(marketplaceHost, this, contributionScope)
  }
}
