/*
 * Labels the setting "Caret shape" and places it in the editorCaret group by mutating the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object CaretShapeUi : (SettingUiBuilder) -> Unit {
  override fun invoke(builder: SettingUiBuilder) = with(builder) {
    presentableName = "Caret shape"
    group = SettingsGroups.editorCaret
  }
}
