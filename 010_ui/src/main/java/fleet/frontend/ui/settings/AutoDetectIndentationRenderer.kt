/*
 * Draws the auto-detect indentation setting as a checkbox bound to the editor's
 * autoDetectIndentation key, with the hint from AutoDetectIndentationDetails shown as its details.
 */
package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import fleet.compose.theme.text.TextMatching
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.settings.LazySettingsDocument
import noria.NoriaContext
import noria.StateCell

object AutoDetectIndentationRenderer : @Composable (NoriaContext, LazySettingsDocument, TextMatching.Matcher, StateCell<Any?>) -> Unit {
  @Composable override fun invoke(
    context: NoriaContext,
    lazyDocument: LazySettingsDocument,
    matcher: TextMatching.Matcher,
    cell: StateCell<Any?>,
  ) {
    // The details lambda passes whatever context checkboxWithDetails gives it straight on to
    // AutoDetectIndentationDetails.
    context.checkboxWithDetails(
      settingsKey = EditorSettingsKeys.autoDetectIndentation,
      lazyDocument = lazyDocument,
      matcher = matcher,
      details = { detailsContext -> AutoDetectIndentationDetails(detailsContext) }
    )
  }
}
