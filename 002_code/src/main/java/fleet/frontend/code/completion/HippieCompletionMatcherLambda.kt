/*
 * Predicate that reports whether the captured text matcher accepts a given string.
 */
package fleet.frontend.code.completion

import fleet.compose.theme.text.TextMatching
import fleet.compose.theme.text.matches

internal class HippieCompletionMatcherLambda(private val matcher: TextMatching.Matcher) : Function1<String, Boolean> {
  override fun invoke(p1: String): Boolean {
    return matcher.matches(p1)
  }
}
