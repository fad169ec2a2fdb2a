/*
 * Derives a recent-navigation key from an editor location by using only its underlying navigation
 * location.
 */
package fleet.frontend.ui.editor

import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.RecentNavigationKey

internal object RecentNavigationKeyOf : (EditorLocation) -> RecentNavigationKey {

  override fun invoke(location: EditorLocation) = RecentNavigationKey.fromNavigationLocation(location.location)

}
