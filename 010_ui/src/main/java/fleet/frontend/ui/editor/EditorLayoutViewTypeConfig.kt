/*
 * Sets up the editor view type by registering its history-replacement check and recent-navigation
 * key, then returns an Open handler that builds each view through EditorLayoutViewLambda.
 */
package fleet.frontend.ui.editor

import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder

class EditorLayoutViewTypeConfig {
  fun configure(viewType: ViewTypeBuilder<EditorLocation>): Open<EditorLocation> {
    viewType.shouldReplaceHistoryEntry(NeighbourOrSamePlaceCheck)
    viewType.recentNavigationKey(RecentNavigationKeyOf)
    return viewType.Open { location -> EditorLayoutViewLambda(viewType).view(location) }
  }
}
