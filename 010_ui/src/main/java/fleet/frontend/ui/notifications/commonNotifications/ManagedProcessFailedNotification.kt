/*
 * Builds the text for an error notification raised when a managed process exits abnormally, and
 * shows it under processErrorCategory. The wording depends on the process name. The "backend" and
 * "fsd" processes each have exit codes with their own message, and every variant ends by pointing
 * to the log.
 */
package fleet.frontend.ui.notifications.commonNotifications

import com.jetbrains.rhizomedb.ChangeScope

import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification

val processErrorCategory = NotificationCategory(
  NotificationCategoryId("processExit"),
  "Fleet Service Failure",
)

private fun buildMessage(processName: String, exitCode: Int) =
  buildString {
    // Process names are matched exactly. For example, "backend" with exit code 14 gets the
    // already-running text, while exit code 1 gives "exit code 1". The trimIndent calls strip the
    // indentation that the raw strings pick up from the source layout.
    if (processName == "backend") {
      val text = when (exitCode) {
        13, 14, 16 -> "an instance is running already in the system. Check `java` processes in the system."
        else -> "exit code $exitCode"
      }
      append("""
      Running IJ backend failed: $text
    """.trimIndent())
    } else {
      if (processName == "fsd") {
        append("""
      Fleet System Daemon failed: ${if (exitCode == 101) "rust panic.. did you rebuild after updating sources?"
        else "exit code $exitCode"}
    """.trimIndent())
      }
      else {
        append("""
      Running $processName failed. Exit code $exitCode
    """.trimIndent())
      }
    }
    append("\n\nSee log for more info.")
  }

fun ChangeScope.createManagedProcessFailedNotification(processName: String, exitCode: Int) =
  showNotification(
    category = processErrorCategory,
    title = "Abnormal process exit",
    icon = NotificationIcon.error,
    description = buildMessage(processName, exitCode)
  )
