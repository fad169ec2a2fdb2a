/*
 * Describes the sticky lines setting: its label, the editor appearance group, and a checkbox with
 * a description bound to showStickyLines.
 */
package fleet.frontend.ui.settings

import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object StickyLinesUi : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Show sticky lines"
    ui.group = SettingsGroups.editorAppearance
    // This key comes from EditorRenderingSettingsKeys rather than EditorSettingsKeys.
    ui.registerSettingsCheckboxWithDetails(
      key = EditorRenderingSettingsKeys.showStickyLines,
      description = "Show the nested scopes at the top of the editor while scrolling"
    )
  }
}
