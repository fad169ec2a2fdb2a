/*
 * Pairs a from/to offset span over a Text with its latest scroll author, and converts that span to
 * a TextRange.
 */
package fleet.frontend.run.impl.terminal

import andel.text.Text
import andel.text.TextRange

internal data class VisibleOffsets(
  val from: Long,
  val to: Long,
  val text: Text,
  val latestScrollAuthor: Any,
) {
  internal fun toTextRange(): TextRange = TextRange(from, to)
}
