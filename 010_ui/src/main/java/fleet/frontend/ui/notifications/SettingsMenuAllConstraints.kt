/*
 * Supplier that reads NotificationPreferencesHolder.all anew on each call instead of capturing it
 * once.
 */
package fleet.frontend.ui.notifications

import fleet.frontend.notifications.NotificationPreferences
import fleet.frontend.notifications.NotificationPreferencesHolder

private val SettingsMenuAllConstraints: () -> NotificationPreferences = {
  NotificationPreferencesHolder.all
}
