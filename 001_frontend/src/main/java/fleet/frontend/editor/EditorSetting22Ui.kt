/*
 * Labels the setting "Suggest file templates for new files" and places it in the editor new-file
 * group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object EditorSetting22Ui : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Suggest file templates for new files"
    ui.group = SettingsGroups.editorNewFile
  }
}
