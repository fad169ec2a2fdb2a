/*
 * Tells whether entry idx's popup is open: the shared cell must hold Tree or ContextMenu, and the
 * captured activeIdx must be non-null and equal idx.
 */
package fleet.frontend.navigationBar

import noria.ReadScope
import noria.StateCell

internal class NavigationBarShownState(
  private val popupState: StateCell<Pair<Int?, NavigationBarPopupType>>,
  private val activeIdx: Int?,
  private val idx: Int,
): (ReadScope) -> Boolean {
  override fun invoke(state: ReadScope): Boolean {
    return state.read(popupState).second.let { it == NavigationBarPopupType.ContextMenu || it == NavigationBarPopupType.Tree } && activeIdx != null && activeIdx == idx
  }
}
