/*
 * Labels the setting "Font" and places it in the editorFont group by mutating the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object FontUi : (SettingUiBuilder) -> Unit {
  override fun invoke(builder: SettingUiBuilder) = with(builder) {
    presentableName = "Font"
    group = SettingsGroups.editorFont
  }
}
