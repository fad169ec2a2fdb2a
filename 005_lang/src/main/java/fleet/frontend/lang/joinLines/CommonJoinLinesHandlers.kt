package fleet.frontend.lang.joinLines

import fleet.frontend.lang.joinLinesHandler
import fleet.kernel.plugins.ContributionScope

/**
 * The Join Lines handlers every language gets: joining comment lines drops the next line's
 * comment prefix.
 */
fun ContributionScope.commonJoinLinesHandlers() {
  joinLinesHandler(CommentJoinLinesHandler)
}
