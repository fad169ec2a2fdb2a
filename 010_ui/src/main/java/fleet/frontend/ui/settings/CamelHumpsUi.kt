/*
 * Describes the CamelHumps setting: its label, the editor code group, and a checkbox with details
 * bound to honorCamelHumps.
 */
package fleet.frontend.ui.settings

import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object CamelHumpsUi : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    // In this raw string, the last four quotes are one literal quote followed by the closing
    // delimiter.
    ui.presentableName = """Honor "CamelHumps" and "snake_case""""
    ui.group = SettingsGroups.editorCode
    ui.registerSettingsCheckboxWithDetails(
      key = EditorSettingsKeys.honorCamelHumps,
      description = "Treat word parts as separate words in camel- and\nsnake-case identifiers and literals"
    )
  }
}
