/*
 * Navigates to a tab's persisted location, forcing it into the given tab group and that group's
 * window. It does nothing when the tab is null or has no persistent location.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.persistentLocation

internal suspend fun twoSplitsLayoutNavigate(tabEntity: ViewEntity<*>?, tabGroup: TabGroupEntity) {
  tabEntity?.persistentLocation()?.let { tabLocation ->
    navigate(
        location = tabLocation,
        showOpts = ShowOpts(
            manual = true,
            updatePersistentLocation = true,
            containerSplit = tabGroup,
            window = tabGroup.window()!!,
        )
    )
  }
}
