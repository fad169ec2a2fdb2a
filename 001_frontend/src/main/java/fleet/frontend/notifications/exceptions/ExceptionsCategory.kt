package fleet.frontend.notifications.exceptions

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification
import fleet.kernel.plugins.PluginScope
import fleet.util.ExceptionEvent

/** The category of the notifications that report exceptions. */
val exceptionsCategory: NotificationCategory = NotificationCategory(NotificationCategoryId("exceptions"), "Exceptions")

/**
 * Shows [exceptionEvent] as a notification of [exceptionsCategory]; its payload keeps the event, not yet
 * reported.
 */
fun ChangeScope.createExceptionNotification(pluginScope: PluginScope, exceptionEvent: ExceptionEvent): NotificationEntity {
  val exception = exceptionEvent.exception
  return showNotification(
    category = exceptionsCategory,
    title = "Exception in ${exceptionEvent.readableComponentName}",
    icon = NotificationIcon.Error,
    description = exceptionEvent.logMessage ?: exception.message ?: exception.className,
    payload = NotificationExceptionPayload(ReportState.NotReported, exceptionEvent),
  )
}

/** Says that exception notifications stopped: [title], with [description]; in [exceptionsCategory]. */
fun ChangeScope.createExceptionLimitNotification(title: String, description: String): NotificationEntity =
  showNotification(
    category = exceptionsCategory,
    title = title,
    icon = NotificationIcon.Error,
    description = description,
  )
