/*
 * Shows an error notification, inside a database change, for a failed file command.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.IOError
import fleet.frontend.navigation.filesOperationsTreeNotificationCategory
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification
import fleet.frontend.util.fileError

internal class DeleteEntriesErrorNotification(
  private val commandTitle: String,
  private val error: IOError,
) : (ChangeScope) -> NotificationEntity {
  override fun invoke(change: ChangeScope): NotificationEntity {
    // The title is "Unable to " plus commandTitle, so "delete" gives "Unable to delete". The body
    // comes from fileError(error).
    return change.showNotification(
      filesOperationsTreeNotificationCategory, "Unable to $commandTitle", NotificationIcon.error, fileError(error)
    )
  }
}
