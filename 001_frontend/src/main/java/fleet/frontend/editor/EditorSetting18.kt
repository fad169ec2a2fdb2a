/*
 * Configures a setting by registering AllowedFloatReporter as its reporter, then attaching
 * EditorSetting18Ui as its presentation.
 */
package fleet.frontend.editor

import fleet.frontend.settings.AllowedFloatReporter
import fleet.frontend.settings.SettingBuilder

object EditorSetting18 : (SettingBuilder) -> Unit {
  override fun invoke(setting: SettingBuilder) {
    setting.reporter(AllowedFloatReporter)
    setting.ui(EditorSetting18Ui)
  }
}
