/*
 * Top of the collector chain for one suggestion: it watches the highlighting setting and restarts
 * CompletionEnabledCollector on each emission, so everything below it is rebuilt.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query

import kotlinx.coroutines.flow.collectLatest

import noria.StateCell

internal class InlineCompletionCollector(
  private val highlightingShreds: StateCell<List<HighlightingShred>>,
  private val suggestion: String,
  private val inlay: InlineCompletionInlay,
  private val editor: EditorEntity,
) {

  suspend operator fun invoke() {
    query(InlineCompletionRenderingEnabled)
      .asValuesFlow()
      .collectLatest(CompletionEnabledCollector(highlightingShreds, suggestion, inlay, editor)::invoke)
  }
}
