/*
 * Replaces the popup state outright with this item's index and the ContextMenu type, whatever the
 * previous value was.
 */
package fleet.frontend.navigationBar

import kotlin.Pair

internal class SetContextMenuPopup(private val idx: Int) : (Pair<Int?, NavigationBarPopupType>) -> Pair<Int?, NavigationBarPopupType> {
  override fun invoke(it: Pair<Int?, NavigationBarPopupType>): Pair<Int?, NavigationBarPopupType> {
    return idx to NavigationBarPopupType.ContextMenu
  }
}
