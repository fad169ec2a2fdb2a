/*
 * Registers a join-request notification category and a background worker that shows host-side
 * prompts for pending admittances. The worker matches admittance entities that are not yet
 * admitted and have no notification in this category whose payload is that admittance. For each
 * match it shows a sticky notification with approve and decline actions. It stops once the current
 * user is no longer host. Approving sets the admitted flag in shared state, while declining
 * deletes the admittance; both then disable the notification's buttons.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.user.AdmittanceEntity
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.NotificationLinkDefault
import fleet.frontend.notifications.notificationCategory
import fleet.frontend.notifications.showNotification
import fleet.frontend.user.currentUserIsHost
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collectMatches
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.matchesFlow
import fleet.kernel.shared

import kotlinx.coroutines.flow.takeWhile

/**
 * The same category object is registered in entry and searched in the filter, so its id is what
 * ties existing notifications to this worker.
 */
private val JoinRequestsCategory = NotificationCategory(NotificationCategoryId("join-requests"), "Join Requests")

fun ContributionScope.entry() {
  register(GitServiceUser)
  notificationCategory(JoinRequestsCategory)

  worker("showJoinRequestNotifications") {
    showJoinRequestNotifications(contributorScope)
  }
}

// Shows a notification for every pending join request that has none yet, while the current user is the host.
private suspend fun showJoinRequestNotifications(pluginScope: PluginScope) {
  // Setting the notification's payload to the admittance makes the lookup below find it, which
  // keeps each admittance to one notification.
  each<AdmittanceEntity>()
    .filter { admittance ->
      admittance.exists()
      && !admittance.admitted
      && lookupImpl(DbContext.threadBound.impl, NotificationEntity::category, JoinRequestsCategory.id, NotificationEntity::class)
        .none { notification ->
          notification.payload == admittance
        }
    }
    .matchesFlow()
    .takeWhile { currentUserIsHost() }
    .collectMatches { admittance ->
      change {
        // The admittance may be deleted between the match and this transaction, so existence is
        // checked again.
        if (admittance.exists()) {
          showNotification(
            category = JoinRequestsCategory,
            title = "${admittance.readableUserName} requests to join",
            icon = NotificationIcon.info,
            description = "Connection code: ${admittance.code}",
            isSticky = true,
            primaryAction = NotificationButtonPrimary("Approve Full Access") { notificationEntity ->
              pluginScope.changeAsync {
                shared {
                  // The request may have been declined or removed before the click, so the flag is
                  // set only if the admittance still exists.
                  if (admittance.exists()) {
                    admittance.admitted = true
                  }
                }
                // Clearing both actions leaves the notification as a plain status message, so it
                // can't be approved or declined twice.
                notificationEntity.description = "Access allowed"
                notificationEntity.primaryAction = null
                notificationEntity.secondaryActions = null
              }
            },
            secondaryActions = listOf(
              NotificationLinkDefault("Decline") { notificationEntity ->
                pluginScope.changeAsync {
                  admittance.let {
                    shared {
                      it.delete()
                    }
                  }
                  notificationEntity.description = "Access denied"
                  notificationEntity.primaryAction = null
                  notificationEntity.secondaryActions = null
                }
              }
            ),
            payload = admittance
          )
        }
      }
    }
}
