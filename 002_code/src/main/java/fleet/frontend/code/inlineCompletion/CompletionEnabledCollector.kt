/*
 * Shows or hides highlighting for one inline suggestion, depending on the setting. When the
 * setting is off, the shred cell is set to one plain shred of the suggestion. When it is on, each
 * new list of highlight ranges goes to HighlightsCollector.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query

import kotlinx.coroutines.flow.collectLatest

import noria.StateCell

internal class CompletionEnabledCollector(private val highlightingShreds: StateCell<List<HighlightingShred>>,
                                          private val suggestion: String,
                                          private val inlay: InlineCompletionInlay,
                                          private val editor: EditorEntity) {
  suspend operator fun invoke(isEnabled: Boolean) {
    if (!isEnabled) {
      highlightingShreds.update(NestedSuggestionShreds(suggestion))
    }
    else {
      // collectLatest cancels the running HighlightsCollector whenever the highlights query emits
      // again.
      query(InlineCompletionHighlightsQuery(inlay))
        .asValuesFlow().collectLatest(HighlightsCollector(highlightingShreds, inlay, suggestion, editor)::invoke)
    }
  }
}
