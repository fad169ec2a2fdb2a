/*
 * Configures a setting by passing EditorSettingsKeysSetting26Ui to the SettingBuilder's ui() call
 * when invoked.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

internal object EditorSettingsKeysSetting26 : (SettingBuilder) -> Unit {
    override fun invoke(setting: SettingBuilder) {
        with(setting) {
            ui(EditorSettingsKeysSetting26Ui)
        }
    }
}
