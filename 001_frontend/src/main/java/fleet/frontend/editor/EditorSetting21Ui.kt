/*
 * Labels the setting with the inspections status text and places it in the editor appearance
 * settings group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object EditorSetting21Ui : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Show inspections status in the top-right corner"
    ui.group = SettingsGroups.editorAppearance
  }
}
