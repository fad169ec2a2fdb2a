/*
 * Tells whether the popup at idx is open: activeIdx must be non-null and equal to idx, and the
 * stored type must be ContextMenu or Tree.
 */
package fleet.frontend.navigationBar

import noria.ReadScope
import noria.StateCell

private class PopupShownState(
  private val popupState: StateCell<Pair<Int, NavigationBarPopupType>>,
  private val activeIdx: Int?,
  private val idx: Int
) : Function1<ReadScope, Boolean> {
  override fun invoke(readScope: ReadScope) =
    readScope.read(popupState).second.let { menuType ->
      activeIdx != null && activeIdx == idx && (menuType == NavigationBarPopupType.ContextMenu || menuType == NavigationBarPopupType.Tree)
    }
}
