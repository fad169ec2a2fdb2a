/*
 * Configures a setting by handing CaretShapeUi to the builder's ui hook.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

internal object CaretShapeSetting : (SettingBuilder) -> Unit {
  override fun invoke(builder: SettingBuilder) = with(builder) {
    ui(CaretShapeUi)
  }
}
