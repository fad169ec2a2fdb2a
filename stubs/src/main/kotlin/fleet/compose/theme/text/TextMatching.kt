// Stand-in for the host's text matching: patterns typed in search fields matched against names.
package fleet.compose.theme.text

import androidx.compose.runtime.staticCompositionLocalOf

interface TextMatching {
  enum class CaseSensitivity { None, FirstLetter, All }

  data class Range(val start: Int, val end: Int)

  /** Matches names against one pattern. */
  interface Matcher {
    val pattern: String
    fun matches(name: String): Boolean
    fun matchingDegree(name: String): Int
    fun matchingFragments(name: String): List<Range>?
  }

  fun forPattern(pattern: String, caseSensitivity: CaseSensitivity = CaseSensitivity.None): Matcher

  companion object : TextMatching {
    override fun forPattern(pattern: String, caseSensitivity: CaseSensitivity): Matcher = SubsequenceMatcher(pattern, caseSensitivity)
  }
}

/** Matches when the pattern's characters occur in the name in order ("*" matches anything). */
class SubsequenceMatcher(override val pattern: String, private val caseSensitivity: TextMatching.CaseSensitivity = TextMatching.CaseSensitivity.None) : TextMatching.Matcher {
  private val chars = pattern.filter { it != '*' && it != ' ' }

  private fun eq(a: Char, b: Char) = if (caseSensitivity == TextMatching.CaseSensitivity.All) a == b else a.equals(b, ignoreCase = true)

  override fun matchingFragments(name: String): List<TextMatching.Range>? {
    val ranges = ArrayList<TextMatching.Range>()
    var i = 0
    for (c in chars) {
      while (i < name.length && !eq(name[i], c)) i++
      if (i == name.length) return null
      if (ranges.isNotEmpty() && ranges.last().end == i) ranges[ranges.size - 1] = TextMatching.Range(ranges.last().start, i + 1)
      else ranges.add(TextMatching.Range(i, i + 1))
      i++
    }
    return ranges
  }

  override fun matches(name: String): Boolean = matchingFragments(name) != null

  override fun matchingDegree(name: String): Int {
    val f = matchingFragments(name) ?: return Int.MIN_VALUE
    return 1000 - f.size * 10 - (f.firstOrNull()?.start ?: 0)
  }
}

fun TextMatching.Matcher.matches(name: String): Boolean = this.matches(name)

val LocalTextMatching = staticCompositionLocalOf<TextMatching> { TextMatching }
