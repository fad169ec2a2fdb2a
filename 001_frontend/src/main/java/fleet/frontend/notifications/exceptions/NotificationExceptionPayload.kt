package fleet.frontend.notifications.exceptions

import fleet.util.ExceptionEvent

/**
 * Represents a payload which can be provided into Notification.payload property
 */
data class NotificationExceptionPayload(
  val state: ReportState,
  val event: ExceptionEvent,
)
