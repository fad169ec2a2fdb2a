/*
 * Matches by a fixed presentable name set at construction, ignoring the location argument and
 * letting the text matcher decide.
 */
package fleet.frontend.settings.layout

import fleet.compose.theme.text.TextMatching
import fleet.compose.theme.text.matches
import fleet.frontend.settings.Location

private class PresentableNameMatcher(
  private val presentableName: String,
) : (Location, TextMatching.Matcher) -> Boolean {
  override fun invoke(location: Location, matcher: TextMatching.Matcher): Boolean {
    return matcher.matches(presentableName)
  }
}
