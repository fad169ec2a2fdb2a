/*
 * Registers the keymap setting: it attaches a usage reporter, then declares the setting's label,
 * global group, option names and renderer, and places an edit button after the control.
 */
package fleet.frontend.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.GhostButton
import fleet.frontend.icons.IconKeys
import fleet.frontend.settings.SettingBuilder
import fleet.frontend.settings.SettingsGroups

internal val KeymapSetting = { setting: SettingBuilder ->
    setting.reporter(KeymapSettingsReporter())

    setting.ui {
        presentableName = "Keymap"
        group = SettingsGroups.global
        optionsNames(KeymapOptionNames)
        renderer(KeymapRenderer)
        suffixRender {
            Row {
                Spacer(Modifier.width(8.dp))
                // The button is always enabled and runs KeymapEditAction on click; the spacer
                // before it keeps 8 dp between the control and the button.
                GhostButton(icon = IconKeys.edit, enabled = true, onClick = KeymapEditAction)
            }
        }
    }
}
