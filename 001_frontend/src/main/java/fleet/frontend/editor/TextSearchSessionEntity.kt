package fleet.frontend.editor

import andel.intervals.Intervals
import noria.model.components.TextInputData
import noria.model.components.editor.MarkupData

/**
 * A running text search: its find and replace inputs, whether it replaces, the occurrences found so
 * far (as markup intervals) and their count, how big the chunks of text searched at once are, and
 * where the search stands.
 */
interface TextSearchSessionEntity : BaseTextSearch {
  var findInputData: TextInputData
  var replaceInputData: TextInputData
  var mode: SearchMode
  var intervals: Intervals<Long, MarkupData>?
  var rangeThreshold: TextSearchRangeThreshold
  var searchStatus: TextSearchStatus
  var totalCount: Long
}

/** How many chars one search worker scans: a fixed count, or a percentage of the document. */
sealed interface TextSearchRangeThreshold {
  data class Explicit(val threshold: Long) : TextSearchRangeThreshold
  data class DocumentLengthDependant(val percentage: Long) : TextSearchRangeThreshold {
    constructor(percentage: Int) : this(percentage.toLong())
  }
}
