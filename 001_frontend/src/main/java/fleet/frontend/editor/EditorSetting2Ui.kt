/*
 * Labels the setting "Enable preview tab" and places it in the editor tabs settings group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object EditorSetting2Ui : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Enable preview tab"
    ui.group = SettingsGroups.editorTabs
  }
}
