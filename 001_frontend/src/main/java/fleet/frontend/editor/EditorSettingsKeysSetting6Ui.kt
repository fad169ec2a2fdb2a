/*
 * Labels the setting "Tab limit" and files it under the editor tabs group together with the "Show
 * editor tabs" setting.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object EditorSettingsKeysSetting6Ui : (SettingUiBuilder) -> Unit {
    override fun invoke(ui: SettingUiBuilder) {
        with(ui) {
            presentableName = "Tab limit"
            group = SettingsGroups.editorTabs
        }
    }
}
