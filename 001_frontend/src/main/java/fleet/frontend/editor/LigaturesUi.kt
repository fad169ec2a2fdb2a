/*
 * Labels the setting "Enable ligatures" and places it in the editorFont group by mutating the
 * builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object LigaturesUi : (SettingUiBuilder) -> Unit {
  override fun invoke(builder: SettingUiBuilder) {
    with(builder) {
      presentableName = "Enable ligatures"
      group = SettingsGroups.editorFont
    }
  }
}
