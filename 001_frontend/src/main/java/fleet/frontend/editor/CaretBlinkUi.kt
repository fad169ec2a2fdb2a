/*
 * Labels the setting "Enable caret blinking" and places it in the editorCaret group by mutating
 * the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object CaretBlinkUi : (SettingUiBuilder) -> Unit {
  override fun invoke(builder: SettingUiBuilder) {
    with(builder) {
      presentableName = "Enable caret blinking"
      group = SettingsGroups.editorCaret
    }
  }
}
