/*
 * Labels the setting "Show floating debug toolbar" and places it in the run and debug settings
 * group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object EditorSetting23Ui : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Show floating debug toolbar"
    ui.group = SettingsGroups.runAndDebug
  }
}
