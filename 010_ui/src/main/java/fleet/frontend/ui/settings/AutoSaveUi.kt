/*
 * Places the auto-save setting in the global group and shares one value-to-label map between the
 * option-name lookup and the drop-down renderer.
 */
package fleet.frontend.ui.settings

import fleet.common.document.AutoSaveState
import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object AutoSaveUi : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.group = SettingsGroups.global
    val valueToLabelMapping: Map<AutoSaveState, String> = mapOf(
      AutoSaveState.Off to "Off",
      AutoSaveState.OnFocus to "On focus change",
      AutoSaveState.AfterDelay to "After delay",
    )
    ui.optionsNames(AutoSaveOptionsNames(valueToLabelMapping))
    // Each renderer call builds a new AutoSaveRenderer that wraps the map captured above.
    ui.renderer { lazyDocument, matcher, cell -> AutoSaveRenderer(valueToLabelMapping)(this, lazyDocument, matcher, cell) }
  }
}
