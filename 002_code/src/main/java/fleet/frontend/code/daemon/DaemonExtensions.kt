/*
 * Registers three daemon settings with a SettingsRegistrar and gives UI metadata to two of them.
 */
package fleet.frontend.code.daemon

import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.SettingsRegistrar

internal object DaemonExtensions : (SettingsRegistrar) -> Unit {
  override fun invoke(ser: SettingsRegistrar) {
    ser.setting(DaemonSettingKeys.semanticHighlight) {
      ui {
        presentableName = "Enable semantic highlighting"
        group = SettingsGroups.HIDE_FROM_UI
      }
    }
    ser.setting(DaemonSettingKeys.renderRunInGutter) {
      ui {
        presentableName = "Show run icons in the gutter"
        group = SettingsGroups.editorAppearance
        priority = 63
      }
    }
    // Registered without a ui block, so no presentable name, group or priority is set for it here.
    ser.setting(DaemonSettingKeys.showDeclarationUsages)
  }
}
