/*
 * Labels the setting "Show whitespace" and places it in the editor appearance settings group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object EditorSetting19Ui : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Show whitespace"
    ui.group = SettingsGroups.editorAppearance
  }
}
