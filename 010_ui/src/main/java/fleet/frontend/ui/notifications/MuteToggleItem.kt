/*
 * Draws a 20 dp tall mute button. On click it sets the shared state cell and the stored
 * preferences to the opposite of the value it was built with, so the UI state and the saved
 * setting match.
 */
package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.GhostButton
import fleet.frontend.icons.IconKeys
import fleet.frontend.notifications.NotificationPreferencesHolder

import noria.NoriaContext
import noria.StateCell
import noria.ui.withModifier

/**
 * Every click writes !currentlyMuted, so clicking the same instance twice sets the same value
 * twice; toggling back needs an item rebuilt with the new value.
 */
internal class MuteToggleItem(private val muted: StateCell<Boolean>, private val currentlyMuted: Boolean) : ((NoriaContext) -> Unit) {
    override fun invoke(context: NoriaContext) {
        context.withModifier(Modifier.height(20.dp)) {
            GhostButton(
                iconKey = IconKeys.NotificationsMute,
                onClick = {
                    // Toggle the mute state and persist it in the preferences
                    muted.update { !currentlyMuted }
                    NotificationPreferencesHolder.all = NotificationPreferencesHolder.all.copy(muteAll = !currentlyMuted)
                }
            )
        }
    }
}
