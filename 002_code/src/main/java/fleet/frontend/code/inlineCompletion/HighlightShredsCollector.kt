/*
 * Keeps the shreds in step with where the inlay sits in the editor. It watches the inlay's offset
 * and, for each new offset, rebuilds the shreds through HighlightShredsUpdate from a fixed
 * suggestion and highlight list.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

import noria.StateCell

internal class HighlightShredsCollector(private val editor: EditorEntity,
                                        private val inlay: InlineCompletionInlay,
                                        private val suggestion: String,
                                        private val highlights: List<HighlightingRange>,
                                        private val highlightingShreds: StateCell<List<HighlightingShred>>) {
  suspend operator fun invoke() {
    // InlayOffsetQuery yields null while there is no layout or no such inlay, so those values are
    // dropped before the update.
    val offsets: Flow<Long> = query(InlayOffsetQuery(editor, inlay)).asValuesFlow().filterNotNull()
    // A newer offset cancels an update still in progress.
    offsets.collectLatest(HighlightShredsUpdate(suggestion, highlights, highlightingShreds))
  }

}
