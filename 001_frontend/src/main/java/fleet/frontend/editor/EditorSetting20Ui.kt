/*
 * Labels the setting with the Gradle / Maven auto-import widget text and places it in the editor
 * appearance group.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object EditorSetting20Ui : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Show Gradle / Maven project auto-import widget in the top-right corner"
    ui.group = SettingsGroups.editorAppearance
  }
}
