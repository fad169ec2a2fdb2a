/*
 * Resolves a serializable navigation range into a TextRange against a given Text. Offsets returns
 * its stored offsets unchanged, while OffsetsWithUTF16Correction looks up the line by lineNumber
 * and, when both line bounds resolve, passes each stored offset through correctOffset with that
 * line's text.
 */
package fleet.frontend.navigation

import andel.text.Text
import andel.text.TextRange
import kotlinx.serialization.Serializable

@Serializable
sealed class NavigationRange {

  abstract fun toTextRange(text: Text): TextRange

  @Serializable
  data class Offsets(val startOffset: Long, val endOffset: Long) : NavigationRange() {
    /**
     * The text argument is not used here.
     */
    override fun toTextRange(text: Text): TextRange = TextRange(startOffset, endOffset)
  }

  @Serializable
  data class OffsetsWithUTF16Correction(val startOffset: Long, val endOffset: Long, val lineNumber: Long, val lineStartOffset: Long) : NavigationRange() {
    override fun toTextRange(text: Text): TextRange {
      return withLineRange(text, lineNumber) { actualLineStartOffset, nextLineStartOffset ->
        if (actualLineStartOffset != null && nextLineStartOffset != null) {
          val charsCount = text.charsCount()
          // Spans from the line start up to the next line's start, and both offsets are corrected
          // against this same line.
          val line = text.substring(actualLineStartOffset, nextLineStartOffset)
          val start = correctOffset(startOffset, line, actualLineStartOffset, nextLineStartOffset, lineStartOffset, charsCount)
          val end = correctOffset(endOffset, line, actualLineStartOffset, nextLineStartOffset, lineStartOffset, charsCount)
          TextRange(start, end)
        }
        else {
          // The line could not be resolved, so the offsets are used as they are.
          TextRange(startOffset, endOffset)
        }
      }
    }
  }
}
