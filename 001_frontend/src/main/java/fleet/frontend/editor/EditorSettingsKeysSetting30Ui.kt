/*
 * Labels the setting "Show indent guides" and places it in the editor appearance group, the same
 * group as the visual guides setting.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object EditorSettingsKeysSetting30Ui : (SettingUiBuilder) -> Unit {
    override fun invoke(ui: SettingUiBuilder) {
        with(ui) {
            presentableName = "Show indent guides"
            group = SettingsGroups.editorAppearance
        }
    }
}
