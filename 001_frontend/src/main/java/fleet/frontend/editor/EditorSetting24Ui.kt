/*
 * Labels the setting "Line numbers" and places it in the editor appearance settings group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object EditorSetting24Ui : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Line numbers"
    ui.group = SettingsGroups.editorAppearance
  }
}
