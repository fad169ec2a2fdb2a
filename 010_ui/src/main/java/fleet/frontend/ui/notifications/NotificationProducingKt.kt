/*
 * Registers notification reporters for specific exception types and shared entity types, and
 * starts a worker that hands each shared notification entity to its registered reporter. Shared
 * exceptions are reported only by the host, or by a client when no host user exists, and are then
 * deleted from the shared store. Backend notifications delete their shared entity when the created
 * notification is disposed. Exception reporters turn particular exception events into
 * notifications, and yield none for dispatch channel overflows.
 */
package fleet.frontend.ui.notifications

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.common.notifications.FsdErrorNotificationSharedEntity
import fleet.common.notifications.SharedBackendNotificationEntity
import fleet.common.notifications.SharedExceptionEntity
import fleet.common.notifications.SharedExceptionsOverflow
import fleet.common.notifications.SharedNotificationEntity
import fleet.frontend.notifications.ExceptionReporter
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.SharedNotificationReporter
import fleet.frontend.notifications.exceptionNotificationReporter
import fleet.frontend.notifications.exceptionReporterByClassName
import fleet.frontend.notifications.sharedNotificationReporter
import fleet.frontend.notifications.exceptions.createExceptionLimitNotification
import fleet.frontend.ui.notifications.commonNotifications.createBackendNotification
import fleet.frontend.ui.notifications.commonNotifications.createFsdErrorNotification
import fleet.frontend.ui.notifications.commonNotifications.createManagedProcessFailedNotification
import fleet.frontend.user.HostUserEntity
import fleet.frontend.user.currentUserIsHost
import fleet.kernel.DispatchChannelOverflowException
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.shared
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.onDispose
import fleet.kernel.plugins.worker
import fleet.util.ExceptionEvent
import fleet.util.ManagedProcessAbnormalExitException

fun ContributionScope.notificationsProducing(pluginScope: PluginScope) {
  // Dispatch channel overflows produce no notification
  exceptionNotificationReporter(DispatchChannelOverflowException::class) {_, _: ExceptionEvent ->
    null
  }
  // When neither condition holds, the lambda yields null, so no notification is made and the
  // entity is not deleted here.
  sharedNotificationReporter(SharedExceptionEntity::class) { exceptionEntity ->
    // Only the host (or a client with no host present) reports shared exceptions
    if (currentUserIsHost() || byEntityType(HostUserEntity::class).isEmpty()) {
      // Falls back to the generic ExceptionReporter when no reporter is registered for the
      // exception's class name.
      val reporter = exceptionReporterByClassName(exceptionEntity.event.exception.className)
                     ?: ExceptionReporter

      exceptionEntity.event.let {
        reporter.report(pluginScope, it)
      }.also {
        change {
          shared {
            exceptionEntity.delete()
          }
        }
      }
    } else null
  }
  sharedNotificationReporter(FsdErrorNotificationSharedEntity::class) { entity ->
    change {
      createFsdErrorNotification(entity.errorCode)
    }
  }
  sharedNotificationReporter(SharedBackendNotificationEntity::class) { entity ->
    change {
      createBackendNotification(entity.title, entity.notificationType, entity.description)
        .also {
          // Deletion is asynchronous and guarded by exists(), because the entity may already be
          // gone by the time the notification is disposed.
          it.onDispose(pluginScope) {
            pluginScope.changeAsync {
              shared {
                if (entity.exists()) {
                  entity.delete()
                }
              }
            }
          }
        }

    }
  }
  // Example: a message ending in "server\n137" gives name "server" and exit code 137. A null
  // message fails requireNotNull, a message with no newline fails the destructuring, and a
  // non-numeric last line fails toInt.
  exceptionNotificationReporter(ManagedProcessAbnormalExitException::class) { _, event: ExceptionEvent ->
    change {
      // The last two lines of the message are the process name and the exit code
      requireNotNull(event.exception.message).split('\n').takeLast(2).let { (name, exitCode) ->
        createManagedProcessFailedNotification(name, exitCode.toInt())
      }
    }
  }
  exceptionNotificationReporter(SharedExceptionsOverflow::class) { _, event: ExceptionEvent ->
    change {
      // When logMessage is null, "Too many exceptions" is used as the notification's detail text.
      createExceptionLimitNotification("Exception notifications stopped (${event.readableComponentName})", event.logMessage ?: "Too many exceptions")
    }
  }
  worker("shared notifications reporting") {
    launchOnEachEntity<SharedNotificationEntity> {
      // Entities whose type has no registered reporter are skipped by the safe call.
      it.sharedNotificationReporter?.report(it)
    }
  }
}
