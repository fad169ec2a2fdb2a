/*
 * Shows a warning or error notification in the settings category from within a database change
 * scope. The notification offers a button that runs the edit-settings-file action. Before showing
 * it, the code checks two things: whether a settings-category notification is already floating,
 * and whether the given file's document is visible in any editor. This keeps repeated problems
 * from stacking notifications.
 */
package fleet.frontend.settings.notification

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.document.editors
import fleet.common.settings.SharedSettingsFile
import fleet.common.settings.document
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification
import noria.model.FleetActionIds
import noria.model.performAction
import org.jetbrains.annotations.Nls

val SettingsCategory: NotificationCategory = NotificationCategory(NotificationCategoryId("settings"), "Settings")

internal fun ChangeScope.createSettingsNotification(
  @Nls(capitalization = Nls.Capitalization.Sentence)
  title: String,
  message: String,
  type: SettingsNotificationType,
  sharedSettingsFile: SharedSettingsFile? = null,
) {
  // Show a notification only when no floating settings notification is already shown and
  // the settings file is not currently opened in a visible editor
  val existingNotification = byEntityType(NotificationEntity::class).find {
    it.category == SettingsCategory.id && it.state.showFloatingNotification
  }
  // A null file, document or editors result falls through to false, so without a file only the
  // existing-notification check applies.
  val openedInActiveEditor = sharedSettingsFile?.document?.editors
                               ?.any { editor -> editor.visible } ?: false
  val shouldShow = (existingNotification == null) && !openedInActiveEditor
  if (shouldShow) {
    // Every type other than ERROR gets the warning icon.
    val icon = if (type == SettingsNotificationType.ERROR) NotificationIcon.error else NotificationIcon.warning
    showNotification(
      SettingsCategory,
      title,
      icon,
      message,
      primaryAction = NotificationButtonPrimary("Edit Settings JSON File…", { _ ->
        actionContext.performAction(FleetActionIds.EditSettingsFile.id)
      }),
    )
  }
}
