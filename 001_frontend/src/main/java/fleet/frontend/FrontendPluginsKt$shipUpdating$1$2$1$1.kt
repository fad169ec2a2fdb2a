/*
 * Updates the Ship update notification for a new descriptor: one already carrying that descriptor
 * as payload is left as is, otherwise the old one is deleted and a new one created.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup
import fleet.common.plugins.ShipUpdating
import fleet.dock.api.ShipDescriptor
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.plugins.ContributionScope

internal class ShipUpdateNotificationChange(private val newDescriptor: ShipDescriptor, private val contributionScope: ContributionScope) : Function1<ChangeScope, Unit> {
  override fun invoke(changeScope: ChangeScope) {
    val existingNotification = NotificationEntity::category.lookup(ShipUpdateAvailableCategory.id).firstOrNull()
    // A missing notification gives a null payload, which differs from the descriptor, so one is
    // created.
    if (existingNotification?.payload != newDescriptor) {
      ShipUpdating.logger.info { "New Ship version ${newDescriptor.version.version} available and will be proposed for update" }
      if (existingNotification != null) {
        changeScope.delete(existingNotification)
      }
      changeScope.createShipUpdateAvailableNotification(contributionScope.contributorScope, newDescriptor)
    }
  }
}
