package fleet.frontend.lang.quoteHandler

import andel.text.TextView

/**
 * Walks chars to the left from [offset], not past [lowerBound] (a line start).
 */
internal class CharCursor(
  private var offset: Int,
  private val lowerBound: Int,
  private val textLength: Long,
  private val textView: TextView,
) {
  fun hasPrevious(): Boolean = offset > lowerBound && offset - 1 < textLength

  /** The char before the cursor; the cursor moves onto it. */
  fun previous(): Char = textView[--offset]

  /** The char before the cursor, or null at [lowerBound]; the cursor stays. */
  fun peekPrevious(): Char? = if (hasPrevious()) textView[offset - 1] else null
}
