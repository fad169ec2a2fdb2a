/*
 * Configures a setting by attaching EditorSetting21Ui as its presentation through the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

object EditorSetting21 : (SettingBuilder) -> Unit {
  override fun invoke(setting: SettingBuilder) {
    setting.ui(EditorSetting21Ui)
  }
}
