/*
 * Draws the auto-save setting as a drop-down list labelled "Auto save" and bound to
 * autoSaveSettingKey, with entries that show the labels from the names map.
 */
package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import fleet.common.document.AutoSaveState
import fleet.common.document.autoSaveSettingKey
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import noria.NoriaContext
import noria.StateCell

internal class AutoSaveRenderer(private val names: Map<AutoSaveState, String>) : @Composable (NoriaContext, LazySettingsDocument, TextMatching.Matcher, StateCell<Any?>) -> Unit {
  @Composable override fun invoke(
    context: NoriaContext,
    lazyDocument: LazySettingsDocument,
    textMatcher: TextMatching.Matcher,
    cell: StateCell<Any?>,
  ) {
    // AutoSaveUi passes this same map to AutoSaveOptionsNames, so the drop-down and the option
    // names show identical labels.
    context.dropDownListWithCustomMapping(
      settingsKey = autoSaveSettingKey,
      lazyDocument = lazyDocument,
      presentableName = "Auto save",
      matcher = textMatcher,
      mapping = names
    )
  }
}
