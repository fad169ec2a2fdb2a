/*
 * A setting-builder callback that attaches CustomSettingsUi as the setting's UI.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingBuilder

internal object CustomSettingsUiSetting : (SettingBuilder) -> Unit {
  override fun invoke(settingBuilder: SettingBuilder) {
    settingBuilder.ui(CustomSettingsUi)
  }
}
