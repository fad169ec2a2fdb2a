/*
 * Configures a setting by passing EditorSetting25Ui to the SettingBuilder's ui() call when
 * invoked.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

internal object EditorSettingsKeysSetting25 : (SettingBuilder) -> Unit {
    override fun invoke(setting: SettingBuilder) {
        with(setting) {
            ui(EditorSetting25Ui)
        }
    }
}
