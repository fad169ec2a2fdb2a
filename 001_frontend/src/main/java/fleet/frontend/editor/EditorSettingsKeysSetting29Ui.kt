/*
 * Labels the setting "Show visual guides" and places it in the editor appearance group, which the
 * indent guides setting also uses.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object EditorSettingsKeysSetting29Ui : (SettingUiBuilder) -> Unit {
    override fun invoke(ui: SettingUiBuilder) {
        with(ui) {
            presentableName = "Show visual guides"
            group = SettingsGroups.editorAppearance
        }
    }
}
