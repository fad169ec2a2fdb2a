/*
 * Wraps the theme key for a notification's icon and offers four preset instances built from
 * IconKeys.
 */
package fleet.frontend.notifications

import fleet.frontend.icons.IconKeys
import noria.model.ThemeKey

/**
 * As a data class, icons compare by iconKey, so NotificationIcon(IconKeys.error) equals Error.
 */
data class NotificationIcon(val iconKey: ThemeKey<String>) {
  companion object {
    val Error = NotificationIcon(IconKeys.error)
    val Warning = NotificationIcon(IconKeys.warning)
    val Success = NotificationIcon(IconKeys.success)
    val Info = NotificationIcon(IconKeys.info)

    // Callers name the presets in lower case.
    val error @JvmName("getErrorPreset") get() = Error
    val warning @JvmName("getWarningPreset") get() = Warning
    val success @JvmName("getSuccessPreset") get() = Success
    val info @JvmName("getInfoPreset") get() = Info
  }
}
