/*
 * Configures a setting by handing DistractionFreeUi to the builder's ui hook.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder

internal object DistractionFreeSetting : (SettingBuilder) -> Unit {
  override fun invoke(builder: SettingBuilder) = with(builder) {
    ui(DistractionFreeUi)
  }
}
