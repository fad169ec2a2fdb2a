package fleet.frontend.code.highlighting

import andel.operation.Op
import andel.operation.Operation
import andel.text.TextRange

/** What the highlighter of an editor reacts to: its text changed, or its primary caret moved. */
internal sealed class PlaceholderEvent

internal object CaretPositionChanged : PlaceholderEvent()

/**
 * The ranges of the text after [operation] that it touched: each inserted range, and an empty range
 * where text was only removed.
 */
internal fun addedRangesOrRemovedOffsets(operation: Operation): List<TextRange> {
  val ranges = ArrayList<TextRange>()
  var offset = 0L
  for (op in operation.ops) {
    when (op) {
      is Op.Retain -> offset += op.len
      is Op.Replace -> {
        if (op.delete != op.insert) ranges.add(TextRange(offset, offset + op.lenAfter))
        offset += op.lenAfter
      }
    }
  }
  return ranges
}
