package fleet.frontend.ui.settings

import fleet.compose.theme.text.TextMatching
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.settings.LazySettingsDocument
import noria.NoriaContext
import noria.StateCell

object AutoDetectIndentationRenderer : (NoriaContext, LazySettingsDocument, TextMatching.Matcher, StateCell<Any?>) -> Unit {
  override fun invoke(
    context: NoriaContext,
    lazyDocument: LazySettingsDocument,
    matcher: TextMatching.Matcher,
    cell: StateCell<Any?>,
  ) {
    // Binds the checkbox to EditorSettingsKeys.autoDetectIndentation in lazyDocument, and draws
    // AutoDetectIndentationDetails as its details.
    context.checkboxWithDetails(
      key = EditorSettingsKeys.autoDetectIndentation,
      lazyDocument = lazyDocument,
      matcher = matcher,
      details = AutoDetectIndentationDetails
    )
  }
}
