/*
 * Configures a setting with AllowedFloatReporter as its reporter, then hands FontSizeUi to the ui
 * hook.
 */
package fleet.frontend.editor

import fleet.frontend.settings.AllowedFloatReporter
import fleet.frontend.settings.SettingBuilder

internal object FontSizeSetting : (SettingBuilder) -> Unit {
  override fun invoke(builder: SettingBuilder) = with(builder) {
    reporter(AllowedFloatReporter)
    ui(FontSizeUi)
  }
}
