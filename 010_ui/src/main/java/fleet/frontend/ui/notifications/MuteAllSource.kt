/*
 * Supplies the current muteAll flag, read from the stored notification preferences on every call.
 */
package fleet.frontend.ui.notifications

import fleet.frontend.notifications.NotificationPreferencesHolder

internal object MuteAllSource : () -> Boolean {
    override fun invoke(): Boolean {
        return NotificationPreferencesHolder.all.muteAll
    }
}
