/*
 * Registers two internal-only actions, one setting the region to China and one resetting it, which
 * are hidden outside internal mode. Each callback launches a coroutine that stores the region id
 * in the RegionSettings taken from the coroutine context and then shows a notification naming that
 * id.
 */
package fleet.frontend.region

import fleet.common.isInternalMode
import fleet.common.region.getRegionSettings
import fleet.dock.connectors.region.Regions
import fleet.frontend.actions.INTERNAL_ACTION_TAG
import fleet.frontend.actions.actions
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import noria.model.ActionId

fun ContributionScope.regionActions() {
  actions {
    action(ActionId("region/set-china"), "Set Region to ${Regions.china.displayName}", {
      tags(INTERNAL_ACTION_TAG)
      // The check runs inside dynamic, so outside internal mode the action is hidden and gets no
      // callback.
      dynamic {
        if (isInternalMode()) {
          callback {
            // changeRegion suspends, so it is launched rather than called, and it reads
            // RegionSettings from this launched coroutine's context.
            coroutineScope.launch {
              changeRegion(Regions.china.externalId)
            }
          }
        } else {
          setHidden(true)
        }
      }
    })
    action(ActionId("region/reset"), "Reset Region", {
      tags(INTERNAL_ACTION_TAG)
      dynamic {
        if (isInternalMode()) {
          callback {
            coroutineScope.launch {
              changeRegion(Regions.notSet.externalId)
            }
          }
        } else {
          setHidden(true)
        }
      }
    })
  }
}

private suspend fun changeRegion(region: String) {
  // If the context has no RegionSettings, this throws IllegalArgumentException before any
  // notification is shown.
  requireNotNull(getRegionSettings(coroutineContext)) { "No RegionSettings on coroutineContext" }.setRegionId(region)
  showRegionChangedNotification(region)
}

private suspend fun showRegionChangedNotification(region: String) {
  // showNotification is invoked on the receiver that change provides.
  change {
    this.showNotification(commonCategory, "Region", NotificationIcon.success, "Preferred region changed to \"$region\"")
  }
}
