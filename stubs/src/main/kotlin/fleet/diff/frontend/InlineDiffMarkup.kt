// Stand-in for the host's inline diff presentation (fleet.diff.frontend.buildDiffSlices, createInlineDiffMarkup).
package fleet.diff.frontend

import andel.text.Text
import andel.text.TextLines
import andel.text.TextRange
import fleet.common.document.EditorEntity
import fleet.diff.InlineDiff
import fleet.diff.InlineDiffLine

/**
 * The ranges of [text] (one line per diff line) to show: changed lines with [contextLineSize] lines
 * around them, overlapping ranges joined. Without changes the whole text is shown.
 */
fun buildDiffSlices(diff: InlineDiff, text: Text, lines: TextLines, contextLineSize: Int?): List<TextRange> {
  val ctx = (contextLineSize ?: 3).coerceAtLeast(0)
  val last = lines.linesCount() - 1
  val changed = diff.lines.withIndex().filter { it.value.kind != InlineDiffLine.Kind.UNCHANGED }.map { it.index.toLong() }
  if (changed.isEmpty()) return listOf(TextRange(0L, text.charsCount()))
  val spans = mutableListOf<LongRange>()
  for (l in changed) {
    val r = (l - ctx).coerceAtLeast(0)..(l + ctx).coerceAtMost(last)
    val prev = spans.lastOrNull()
    if (prev != null && r.first <= prev.last + 1) spans[spans.size - 1] = prev.first..maxOf(prev.last, r.last) else spans.add(r)
  }
  return spans.map { TextRange(lines.line(it.first).fromChar, lines.line(it.last).toCharIncludingSeparator) }
}

/** Marks the diff's added and deleted lines in [editor]; the stand-in editor draws no diff colours. */
fun createInlineDiffMarkup(diff: InlineDiff, editor: EditorEntity) {}
