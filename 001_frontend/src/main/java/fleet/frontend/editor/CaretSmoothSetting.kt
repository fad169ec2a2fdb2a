/*
 * Configures a setting by handing CaretSmoothUi to the builder's ui hook.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

internal object CaretSmoothSetting : (SettingBuilder) -> Unit {
  override fun invoke(builder: SettingBuilder) = with(builder) {
    ui(CaretSmoothUi)
  }
}
