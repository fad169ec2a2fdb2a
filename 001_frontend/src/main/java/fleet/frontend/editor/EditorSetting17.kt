/*
 * Configures a setting by attaching LigaturesUi as its presentation through the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

object EditorSetting17 : (SettingBuilder) -> Unit {
  override fun invoke(setting: SettingBuilder) {
    setting.ui(LigaturesUi)
  }
}
