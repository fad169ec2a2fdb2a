/*
 * Defines how an exception event becomes a notification. Implementations may return null, but the
 * companion default always creates one by running createExceptionNotification inside change.
 */
package fleet.frontend.notifications

import fleet.frontend.notifications.exceptions.createExceptionNotification
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.util.ExceptionEvent

fun interface ExceptionReporter {
  suspend fun report(pluginScope: PluginScope, exceptionEvent: ExceptionEvent): NotificationEntity?

  companion object : ExceptionReporter {
    override suspend fun report(pluginScope: PluginScope, exceptionEvent: ExceptionEvent): NotificationEntity {
      return change { createExceptionNotification(pluginScope, exceptionEvent) }
    }
  }
}
