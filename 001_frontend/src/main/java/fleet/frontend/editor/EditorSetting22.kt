/*
 * Configures a setting by attaching EditorSetting22Ui as its presentation through the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

object EditorSetting22 : (SettingBuilder) -> Unit {
  override fun invoke(setting: SettingBuilder) {
    setting.ui(EditorSetting22Ui)
  }
}
