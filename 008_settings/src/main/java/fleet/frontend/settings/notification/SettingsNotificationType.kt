package fleet.frontend.settings.notification

/**
 * How serious a settings notification is; ERROR gets the error icon, the others the warning icon.
 */
enum class SettingsNotificationType {
  ERROR,
  WARNING,
}
