/*
 * Labels the setting "Visual guides position" and places it in the editorAppearance group via the
 * builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object VisualGuidesUi : (SettingUiBuilder) -> Unit {
  override fun invoke(builder: SettingUiBuilder) = with(builder) {
    presentableName = "Visual guides position"
    group = SettingsGroups.editorAppearance
  }
}
