/*
 * Labels the setting "Show changes in the gutter" and places it in the git settings group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object EditorSetting25Ui : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Show changes in the gutter"
    ui.group = SettingsGroups.git
  }
}
