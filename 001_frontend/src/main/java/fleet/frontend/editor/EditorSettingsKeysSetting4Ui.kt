/*
 * Labels the setting "Show problems and documentation tooltip on hover" and places it in the
 * editor appearance group with the guide settings.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object EditorSettingsKeysSetting4Ui : (SettingUiBuilder) -> Unit {
    override fun invoke(ui: SettingUiBuilder) {
        with(ui) {
            presentableName = "Show problems and documentation tooltip on hover"
            group = SettingsGroups.editorAppearance
        }
    }
}
