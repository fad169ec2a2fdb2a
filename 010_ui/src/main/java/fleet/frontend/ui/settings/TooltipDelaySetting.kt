/*
 * Declares the tooltip delay setting in the editor appearance group, measured in milliseconds, and
 * makes it depend on the show-tooltip-on-hover setting.
 */
package fleet.frontend.ui.settings

import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.settings.SettingBuilder
import fleet.frontend.settings.SettingsDependency
import fleet.frontend.settings.SettingsDependencyAlignment
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.SettingsUnits

internal val TooltipDelaySetting = { setting: SettingBuilder ->

    setting.ui {
        presentableName = "Tooltip delay"
        group = SettingsGroups.editorAppearance
        units = SettingsUnits.MS
        // The enable lambda returns the hover setting's value unchanged, and the alignment lines
        // this text input up with that setting's checkbox.
        dependency =
            SettingsDependency(
                settingsKey = EditorSettingsKeys.showTooltipOnHover,
                enable = { it },
                alignment = SettingsDependencyAlignment.FROM_CHECKBOX_TO_TEXT_INPUT
            )
    }
}
