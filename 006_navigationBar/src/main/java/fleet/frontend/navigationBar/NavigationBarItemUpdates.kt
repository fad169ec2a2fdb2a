package fleet.frontend.navigationBar

/**
 * Moves the active item of the navigation bar one back, stopping at the first; with no active item nothing changes.
 */
internal fun previousNavigationBarItemUpdate(totalItemsCount: Int): (Pair<Int?, NavigationBarPopupType>) -> Pair<Int?, NavigationBarPopupType> =
  PreviousItemClamp(totalItemsCount)

/**
 * Moves the active item of the navigation bar one forward, stopping at the last; with no active item nothing changes.
 */
internal fun nextNavigationBarItemUpdate(totalItemsCount: Int): (Pair<Int?, NavigationBarPopupType>) -> Pair<Int?, NavigationBarPopupType> =
  NextItemClamp(totalItemsCount)

/**
 * Opens the tree popup of the active item.
 */
internal val navigationBarTreeOpenUpdate: (Pair<Int?, NavigationBarPopupType>) -> Pair<Int?, NavigationBarPopupType> =
  TreePopupSelection
