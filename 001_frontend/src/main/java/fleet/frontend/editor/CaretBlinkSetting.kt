/*
 * Configures a setting by handing CaretBlinkUi to the builder's ui hook.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

internal object CaretBlinkSetting : (SettingBuilder) -> Unit {
  override fun invoke(builder: SettingBuilder) = with(builder) {
    ui(CaretBlinkUi)
  }
}
