/*
 * Labels the setting "Indent using" and places it in the editorCode group by mutating the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object IndentUsingUi : (SettingUiBuilder) -> Unit {
  override fun invoke(builder: SettingUiBuilder) = with(builder) {
    presentableName = "Indent using"
    group = SettingsGroups.editorCode
  }
}
