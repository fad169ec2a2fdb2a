/*
 * Configures a setting by attaching EditorSetting2Ui as its presentation through the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

object EditorSetting2 : (SettingBuilder) -> Unit {
  override fun invoke(setting: SettingBuilder) {
    setting.ui(EditorSetting2Ui)
  }
}
