// Stand-in for the host's name matcher (com.intellij.psi.codeStyle.NameUtil): patterns where '*' matches
// anything and each further pattern character must appear in order, preferring word starts.
package com.intellij.psi.codeStyle

object NameUtil {
  enum class MatchingCaseSensitivity { NONE, FIRST_LETTER, ALL }

  fun buildMatcher(pattern: String): MatcherBuilder = MatcherBuilder(pattern)

  class MatcherBuilder(private val pattern: String) {
    private var caseSensitivity = MatchingCaseSensitivity.NONE
    private var typoTolerant = false

    fun withCaseSensitivity(sensitivity: MatchingCaseSensitivity): MatcherBuilder = apply { caseSensitivity = sensitivity }
    fun typoTolerant(): MatcherBuilder = apply { typoTolerant = true }
    fun build(): MinusculeMatcher = MinusculeMatcher(pattern, caseSensitivity, typoTolerant)
  }
}

class MinusculeMatcher(val pattern: String, private val caseSensitivity: NameUtil.MatchingCaseSensitivity,
                       private val typoTolerant: Boolean) {
  private val leadingStar = pattern.startsWith("*")
  private val chars = pattern.filter { it != '*' && it != ' ' }

  /** The ranges of [name] that the pattern matched, or null when it does not match. */
  fun matchingFragments(name: String): List<IntRange>? {
    if (chars.isEmpty()) return emptyList()
    // With FIRST_LETTER this stub only checks that the first pattern letter occurs with its case
    // somewhere in the name, then matches case-insensitively; the IntelliJ matcher requires that
    // case at the matched position.
    if (caseSensitivity != NameUtil.MatchingCaseSensitivity.NONE) {
      val first = chars.first()
      if (first.isLetter() && name.none { it == first }) return null
    }
    val found = ArrayList<Int>()
    var from = 0
    var misses = 0
    for ((k, c) in chars.withIndex()) {
      val at = (from until name.length).firstOrNull { i ->
        val match = if (caseSensitivity == NameUtil.MatchingCaseSensitivity.ALL) name[i] == c else name[i].equals(c, ignoreCase = true)
        match && (k > 0 || leadingStar || i == 0)
      }
      if (at == null) {
        if (typoTolerant && misses == 0 && k > 0) { misses++; continue }
        return null
      }
      found.add(at)
      from = at + 1
    }
    val ranges = ArrayList<IntRange>()
    for (i in found) {
      val last = ranges.lastOrNull()
      if (last != null && last.last + 1 == i) ranges[ranges.lastIndex] = last.first..i else ranges.add(i..i)
    }
    return ranges
  }

  fun matches(name: String): Boolean = matchingFragments(name) != null

  /** Higher for better matches: fewer fragments, earlier start, and word starts. */
  fun matchingDegree(name: String): Int {
    val fragments = matchingFragments(name) ?: return Int.MIN_VALUE
    // The score here is a fixed formula of this stub, not the IntelliJ matcher's scoring.
    var degree = 1000 - fragments.size * 10 - (fragments.firstOrNull()?.first ?: 0)
    for (f in fragments) if (f.first == 0 || !name[f.first - 1].isLetterOrDigit() || name[f.first].isUpperCase()) degree += 5
    return degree
  }

  fun isStartMatch(name: String): Boolean = matchingFragments(name)?.firstOrNull()?.first == 0
}
