/*
 * Gives the auto-detect indentation setting its label, its place in the editor code group, and its
 * renderer.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

object AutoDetectIndentationUi : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.presentableName = "Automatically detect indentation based on file content"
    ui.group = SettingsGroups.editorCode
    // Inside the lambda, this is the NoriaContext receiver, which is handed on to
    // AutoDetectIndentationRenderer.
    ui.renderer { lazyDocument, matcher, cell -> AutoDetectIndentationRenderer(this, lazyDocument, matcher, cell) }
  }
}
