/*
 * Registers two rename settings; only the preselect-on-rename setting gets UI metadata, which
 * places it in the editor code settings group.
 */
package fleet.frontend.code.rename

import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.SettingsRegistrar

val renameSettings : SettingsRegistrar.() -> Unit = {
  setting(RenameSettingKeys.autoRenameOnTyping)
  setting(RenameSettingKeys.selectOnRename) {
    ui {
      presentableName = "Preselect symbol name on rename refactoring"
      group = SettingsGroups.editorCode
      priority = 78
    }
  }
}
