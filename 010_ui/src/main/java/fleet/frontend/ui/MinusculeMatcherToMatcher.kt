package fleet.frontend.ui

import com.intellij.psi.codeStyle.MinusculeMatcher
import fleet.compose.theme.text.TextMatching

/** This matcher as the text layer's matcher: the same pattern, matches, degree and matched fragments (end exclusive). */
fun MinusculeMatcher.toMatcher(): TextMatching.Matcher {
  val minusculeMatcher = this
  return object : TextMatching.Matcher {
    override val pattern: String get() = minusculeMatcher.pattern
    override fun matches(name: String): Boolean = minusculeMatcher.matches(name)
    override fun matchingDegree(name: String): Int = minusculeMatcher.matchingDegree(name)
    override fun matchingFragments(name: String): List<TextMatching.Range>? =
      minusculeMatcher.matchingFragments(name)?.map { TextMatching.Range(it.first, it.last + 1) }
  }
}
