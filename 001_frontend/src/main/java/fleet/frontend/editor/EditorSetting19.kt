/*
 * Configures a setting by attaching EditorSetting19Ui as its presentation through the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

object EditorSetting19 : (SettingBuilder) -> Unit {
  override fun invoke(setting: SettingBuilder) {
    setting.ui(EditorSetting19Ui)
  }
}
