/*
 * Labels the setting "Font size" and places it in the editorFont group, the same group FontUi
 * uses.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object FontSizeUi : (SettingUiBuilder) -> Unit {
  override fun invoke(builder: SettingUiBuilder) = with(builder) {
    presentableName = "Font size"
    group = SettingsGroups.editorFont
  }
}
