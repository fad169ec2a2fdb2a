package fleet.frontend.run.api.terminal

import andel.text.TextRange
import kotlin.text.MatchResult

/**
 * Represents a series of matches and matching groups.
 * A lookup is answered by the first match that does not reject the requested group.
 */
@JvmInline
value class MultilineMarkupMatcher(private val matchers: List<MatchResult>) {
  fun group(name: String): String? = withMatchers(name) { matcher, nameOrIdx -> matcher.groups[nameOrIdx]?.value }
  /**
   * Returns the range of the named group, or null when the group did not participate in the match.
   */
  fun range(name: String): TextRange? = withMatchers(name) { matcher, nameOrIdx -> matcher.groups[nameOrIdx]?.range?.let { TextRange(it) } }

  private fun<T, P> withMatchers(param: P, action: (MatchResult, P) -> T?): T? {
    for (matcher in matchers) {
      try {
        // The first result wins even when null; only an IllegalArgumentException moves on to the
        // next match.
        return action(matcher, param)
      } catch (e: IllegalArgumentException) {
      }
    }
    return null
  }
}
