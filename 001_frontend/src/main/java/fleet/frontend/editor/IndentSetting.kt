/*
 * Configures a setting by handing IndentUsingUi to the builder's ui hook.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

internal object IndentSetting : (SettingBuilder) -> Unit {
  override fun invoke(builder: SettingBuilder) = with(builder) {
    ui(IndentUsingUi)
  }
}
