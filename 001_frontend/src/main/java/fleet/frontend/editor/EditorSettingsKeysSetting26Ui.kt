/*
 * Labels the setting "Show navigation breadcrumbs" and files it under the application status bar
 * group, the same group as the file language and encoding setting.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object EditorSettingsKeysSetting26Ui : (SettingUiBuilder) -> Unit {
    override fun invoke(ui: SettingUiBuilder) {
        with(ui) {
            presentableName = "Show navigation breadcrumbs"
            group = SettingsGroups.applicationStatusBar
        }
    }
}
