/*
 * Names the setting "Enable distraction free mode" but assigns it the HIDE_FROM_UI group instead
 * of an editor group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object DistractionFreeUi : (SettingUiBuilder) -> Unit {
  override fun invoke(builder: SettingUiBuilder) = with(builder) {
    presentableName = "Enable distraction free mode"
    group = SettingsGroups.HIDE_FROM_UI
  }
}
