package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.addPlace

/** Makes [tab] a regular tab: if it is the preview tab of its group, the group has no preview tab anymore. */
fun ChangeScope.resetPreviewForTab(tab: TabEntity) {
  val group = tab.tabGroup ?: return
  if (group.preview == tab) {
    group.preview = null
  }
}

/**
 * Adds the current location of this tab, if it is a view, to the navigation history of its group.
 * With [ignoreDuplicating] a place next to the last one is added as a new entry instead of replacing it.
 */
fun TabEntity.addToNavigationHistory(changeScope: ChangeScope, ignoreDuplicating: Boolean) {
  @Suppress("UNCHECKED_CAST")
  val view = this as? ViewEntity<Any> ?: return
  val group = tabGroup ?: return
  group.navigationHistory.addPlace(changeScope, view, addNeighbourPlace = ignoreDuplicating)
}
