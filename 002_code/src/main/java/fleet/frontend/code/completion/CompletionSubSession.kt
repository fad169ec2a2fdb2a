package fleet.frontend.code.completion

fun CompletionSubSession.completionListOffset(): Long =
  identifierEdge(initialOffset(), parentCompletion.document.text, false)

fun CompletionSubSession.replacementOffset(): Long = this.replacementRangeMarker.range.end

/**
 * A non-empty range 5..8 gives 6, capped at the document's char count; an empty range 5..5 gives
 * 5.
 */
fun CompletionSubSession.initialOffset(): Long = this.replacementRangeMarker.range.let { range ->
  if (range.isEmpty()) range.start
  else range.start.inc().coerceAtMost(parentCompletion.document.text.charsCount())
}
