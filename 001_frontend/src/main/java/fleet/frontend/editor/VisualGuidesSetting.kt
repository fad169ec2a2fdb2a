/*
 * Configures a setting by handing VisualGuidesUi to the builder's ui hook.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

internal object VisualGuidesSetting : (SettingBuilder) -> Unit {
  override fun invoke(builder: SettingBuilder) = with(builder) {
    ui(VisualGuidesUi)
  }
}
