/*
 * Labels the setting "Show editor tabs" and files it under the editor tabs group, which the "Tab
 * limit" setting shares.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object EditorSettingsKeysSetting3Ui : (SettingUiBuilder) -> Unit {
    override fun invoke(ui: SettingUiBuilder) {
        with(ui) {
            presentableName = "Show editor tabs"
            group = SettingsGroups.editorTabs
        }
    }
}
