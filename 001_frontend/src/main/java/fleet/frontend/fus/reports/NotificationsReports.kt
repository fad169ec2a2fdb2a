/*
 * Logs a counter event for each notification entity, recording its category id and how it is
 * shown, which is derived from its state. registerNotificationEvents registers the group on the
 * main API, then starts a named worker that launches a block for each NotificationEntity, and that
 * block logs NotificationShownEvent once. The category field accepts only the ids of existing
 * NotificationCategoryEntity entries, which are read when the allowed values are needed.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.StringEventField
import com.jetbrains.rhizomedb.byEntityType

import fleet.common.fus.eventLogGroup
import fleet.common.log
import fleet.dock.connectors.fus.FusApiKind
import fleet.frontend.fus.ReportUtil
import fleet.frontend.notifications.NotificationCategoryEntity
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationState
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker

private object NotificationsReports {
  val EventGroup = EventLogGroup(
    id = "fleet.notifications",
    version = 16,
    type = EventLogGroup.Type.COUNTER,
    description = "Notifications"
  )

  // allowed values are computed lazily from the known notification categories
  private val CategoryField: StringEventField = ReportUtil.StringFieldValidatedByAllowedValues(
    id = "category",
    description = "notification category",
    allowedValues = { notificationCategories() }
  )

  enum class NotificationVisibilityType {
    BALLOON, DOT, NOTHING
  }

  private val VisibilityTypeField = EventFields.Enum(
    "visibility",
    NotificationVisibilityType::class.java,
    "how the notification was shown"
  )

  val NotificationShownEvent = EventGroup.registerEvent(
    "notification.shown",
    CategoryField,
    VisibilityTypeField,
    "Notification type stats"
  )

  /**
   * Reads every NotificationCategoryEntity in the database and sorts their ids, so the allowed
   * list has a stable order whatever order the query returns.
   */
  private fun notificationCategories(): List<String> {
    return byEntityType(NotificationCategoryEntity::class).map { it.id.id }.sorted()
  }
}

/**
 * The when has no else branch, so a new NotificationState fails to compile until it gets a
 * mapping; for example, UNREAD is reported as DOT.
 */
private fun NotificationState.toVisibilityType(): NotificationsReports.NotificationVisibilityType {
  return when (this) {
    NotificationState.NEW -> NotificationsReports.NotificationVisibilityType.BALLOON
    NotificationState.UNREAD -> NotificationsReports.NotificationVisibilityType.DOT
    NotificationState.READ -> NotificationsReports.NotificationVisibilityType.NOTHING
  }
}


internal fun ContributionScope.registerNotificationEvents() {
  eventLogGroup(NotificationsReports::EventGroup, FusApiKind.Main)

  worker(name = "notifications reporter") {
    // Logs the state the entity has when this block runs; the block makes a single log call, so
    // later state changes of the same entity are not logged by it.
    launchOnEachEntity<NotificationEntity> {
      NotificationsReports.NotificationShownEvent.log(
        it.category.id,
        it.state.toVisibilityType()
      )
    }
  }
}
