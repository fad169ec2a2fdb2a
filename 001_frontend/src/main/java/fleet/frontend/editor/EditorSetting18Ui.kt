/*
 * Labels the setting "Line height" and places it in the editor font settings group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object EditorSetting18Ui : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Line height"
    ui.group = SettingsGroups.editorFont
  }
}
