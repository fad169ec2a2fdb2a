package fleet.frontend.ui.layout.window

import fleet.frontend.notifications.NotificationPreferencesHolder

/**
 * Reports whether the "mute all" notification preference is enabled.
 */
internal object FloatingNotificationsMuted : (() -> Boolean) {
  /**
   * Reads the preference on every call instead of caching it.
   */
  override fun invoke(): Boolean = NotificationPreferencesHolder.all.muteAll
}
