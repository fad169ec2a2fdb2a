package fleet.frontend.navigationBar

/**
 * Moves the active item of the navigation bar one back, stopping at the first; with no active item nothing changes.
 */
internal fun previousNavigationBarItemUpdate(totalItemsCount: Int): (Pair<Int, NavigationBarPopupType>?) -> Pair<Int, NavigationBarPopupType>? =
  { state -> state?.let { (idx, type) -> (idx - 1).coerceIn(0, totalItemsCount - 1) to type } }

/**
 * Moves the active item of the navigation bar one forward, stopping at the last; with no active item nothing changes.
 */
internal fun nextNavigationBarItemUpdate(totalItemsCount: Int): (Pair<Int, NavigationBarPopupType>?) -> Pair<Int, NavigationBarPopupType>? =
  { state -> state?.let { (idx, type) -> (idx + 1).coerceIn(0, totalItemsCount - 1) to type } }

/**
 * Opens the tree popup of the active item; with no active item nothing changes.
 */
internal val navigationBarTreeOpenUpdate: (Pair<Int, NavigationBarPopupType>?) -> Pair<Int, NavigationBarPopupType>? =
  { state -> state?.let { (idx, _) -> idx to NavigationBarPopupType.Tree } }
