/*
 * Gives the setting the display name "Show marks on scrollbar" and assigns it to
 * SettingsGroups.HIDE_FROM_UI rather than a named section.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object EditorSettingsKeysSetting27Ui : (SettingUiBuilder) -> Unit {
    override fun invoke(ui: SettingUiBuilder) {
        with(ui) {
            presentableName = "Show marks on scrollbar"
            group = SettingsGroups.HIDE_FROM_UI
        }
    }
}
