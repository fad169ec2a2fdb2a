/*
 * Registers the autoPopupDelay setting with the registrar, giving it a display name, the editor
 * appearance group and millisecond units for the settings UI.
 */
package fleet.frontend.code.completion

import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.SettingsRegistrar
import fleet.frontend.settings.SettingsUnits

internal object AutoPopupDelaySetting : (SettingsRegistrar) -> Unit {
  override fun invoke(registrar: SettingsRegistrar) {
    with(registrar) {
      setting(autoPopupDelay) {
        ui {
          presentableName = "Completion popup delay"
          group = SettingsGroups.editorAppearance
          units = SettingsUnits.MS
        }
      }
    }
  }
}
