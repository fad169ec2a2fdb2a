/*
 * Guesses a text's indent unit from how far each line's leading spaces shift relative to the
 * previous content line. getIndentCounters walks the line range, counting tab-indented lines and
 * building a histogram of space-indent deltas, with separate counters for whitespace-only lines.
 * The private guessIndent then chooses tabs if they dominate, otherwise the most frequent delta if
 * it clears a per-size frequency threshold, and returns null when nothing qualifies.
 */
package fleet.frontend.editor.editorconfig

import andel.text.Text
import andel.text.getLine
import andel.indentOfLine
import andel.isWhiteSpaceLine
import andel.lineHasTabIndentation
import kotlin.math.abs
import kotlin.math.min

object IndentAutoDetection {

  /**
   * Deltas wider than this many columns are not counted as indent steps.
   */
  const val maxIndentSize = 8

  class IndentCounters {
    private val spaceIndentHistogramm: HashMap<Long, Int> = HashMap()

    /** count of lines having space indent */
    private var spaceIndentCount = 0

    /** count of lines having tab indent */
    var tabIndentCount = 0

    val count: Int get() = tabIndentCount + spaceIndentCount

    fun addSpaceIndent(size: Int) {
      spaceIndentHistogramm.compute(size.toLong()) { _, v -> (v ?: 0) + 1 }
      spaceIndentCount++
    }

    fun getSpaceIndentCount(indentSize: Long): Int {
      return spaceIndentHistogramm[indentSize] ?: 0
    }

    fun getMostFrequentSpaceIndent(): Long? {
      // Ranks entries by count in the high 32 bits and subtracts the size, so ties go to the
      // smaller size: counts {2:5, 4:5} pick 2.
      return spaceIndentHistogramm.entries.maxByOrNull { (it.value.toLong() shl 32) - it.key }?.key
    }
  }

  fun guessIndent(text: Text): GuessedIndent? {
    val linesCount = text.linesCount()
    // Only the first 200 lines are sampled; an empty text yields no counted lines and therefore a
    // null guess.
    val lineNumberToLookup = min(linesCount, 200L)

    return guessIndent(text, 0, lineNumberToLookup)
  }

  fun guessIndent(text: Text, lineFrom: Long, lineTo: Long, smallFragment: Boolean = false): GuessedIndent? {
    val forwardIndentCounters = getIndentCounters(text, lineFrom, lineTo)
    return guessIndent(forwardIndentCounters, smallFragment)
  }

  private fun getIndentCounters(text: Text, lineFrom: Long, lineTo: Long): IndentCounters {
    var prevSpaceIndent = 0
    // lastDelta keeps the most recent nonzero delta of a content line and may be negative after a
    // dedent.
    var lastDelta = 0

    val contentLineCounters = IndentCounters()
    val wsLineCounters = IndentCounters()

    val textView = text.view()

    for (lineNumber in lineFrom until lineTo) {
      val isWsLine = isWhiteSpaceLine(textView, lineNumber.toInt())
      val currentCounter = if (isWsLine) wsLineCounters else contentLineCounters

      if (lineHasTabIndentation(textView, lineNumber.toInt())) {
        currentCounter.tabIndentCount++
      }
      else {
        val currentIndent = indentOfLine(textView, getLine(lineNumber))

        var currentDelta = currentIndent - prevSpaceIndent
        if (currentDelta == 0) {
          if (lastDelta > 0) {
            // current line has same indent size as previous,
            // but we think indent size actually should be `lastDelta`,
            // look at a sequence:
            //   AAAA
            //   |
            //   |Bsdf
            //   |CCCC
            //  then will find deltas:
            //   AAAA                 0
            //   |Bsdf                1 <- this is lastDelta
            //   |CCCC                0 <- currentDelta = 0, but we think here is 1 actually
            currentDelta = lastDelta
          }
        }
        else {
          if (!isWsLine) lastDelta = currentDelta
        }

        // A dedent counts by its magnitude, so going from 8 to 4 spaces records size 4.
        if (currentDelta != 0 && abs(currentDelta) <= maxIndentSize) {
          currentCounter.addSpaceIndent(abs(currentDelta))
        }

        if (!isWsLine) prevSpaceIndent = currentIndent
      }
    }

    // Whitespace-only lines decide the result only when no content line was counted.
    return if (contentLineCounters.count > 0) contentLineCounters else wsLineCounters
  }

  private fun guessIndent(counter: IndentCounters, tolerateLowFrequency: Boolean = false): GuessedIndent? {
    // TODO: avoid magic values

    if (counter.tabIndentCount > counter.count * 0.66) {
      return GuessedIndent(1, IndentStyle.Tab)
    }

    val mostFrequentIndent = counter.getMostFrequentSpaceIndent() ?: return null
    val mostFrequentCount = counter.getSpaceIndentCount(mostFrequentIndent)
    // The denominator includes tab lines: six 4-deltas, three 2-deltas and one tab line give 6/10
    // = 0.6, enough for size 4.
    val rate = mostFrequentCount / counter.count.toDouble()

    val canUseIndent = when (mostFrequentIndent) {
      4L, 3L, 2L -> tolerateLowFrequency || rate >= 0.6
      // Because && binds tighter than ||, tolerance skips both the 80% rate and the minimum of 10
      // occurrences.
      8L, 7L, 6L, 5L, 1L -> tolerateLowFrequency || rate >= 0.8 && mostFrequentCount >= 10
      else -> false
    }

    return if (canUseIndent) GuessedIndent(mostFrequentIndent.toInt(), IndentStyle.Space) else null
  }
}
