package fleet.frontend.lang

import andel.editor.Document
import andel.intervals.IntervalsQuery

/**
 * A language's own way to find the foldable regions of a document, used instead of the regions its
 * syntax tree's fold aspects give (see foldableRegionsProvider). Null when it has none for the
 * document.
 */
fun interface FoldableRegionsProvider {
  fun forDocument(document: Document): IntervalsQuery<Long, Any?>?
}
