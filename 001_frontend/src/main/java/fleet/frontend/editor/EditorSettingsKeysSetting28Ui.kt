/*
 * Sets the display name "Show file language, encoding, and current line" and places the setting in
 * the application status bar group, next to breadcrumbs.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object EditorSettingsKeysSetting28Ui : (SettingUiBuilder) -> Unit {
    override fun invoke(ui: SettingUiBuilder) {
        with(ui) {
            presentableName = "Show file language, encoding, and current line"
            group = SettingsGroups.applicationStatusBar
        }
    }
}
