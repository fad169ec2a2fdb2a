/*
 * Configures a setting with a reporter created from FontReports.FONT_NAMES, then hands FontUi to
 * the ui hook.
 */
package fleet.frontend.editor

import fleet.frontend.settings.FontReports
import fleet.frontend.settings.SettingBuilder

internal object FontSetting : (SettingBuilder) -> Unit {
  override fun invoke(builder: SettingBuilder) = with(builder) {
    reporter(FontReports.createReporter(FontReports.FONT_NAMES))
    ui(FontUi)
  }
}
