/*
 * Labels the setting "Enable smooth caret animation" and places it in the editorCaret group via
 * the builder.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object CaretSmoothUi : (SettingUiBuilder) -> Unit {
  override fun invoke(builder: SettingUiBuilder) = with(builder) {
    presentableName = "Enable smooth caret animation"
    group = SettingsGroups.editorCaret
  }
}
