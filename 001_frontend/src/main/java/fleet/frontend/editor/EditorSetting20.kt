/*
 * Configures a setting by attaching EditorSetting20Ui as its presentation through the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

object EditorSetting20 : (SettingBuilder) -> Unit {
  override fun invoke(setting: SettingBuilder) {
    setting.ui(EditorSetting20Ui)
  }
}
