/*
 * Hides the active popup on request: the update callback is asked with true, and a false answer
 * resets the popup type to None.
 */
package fleet.frontend.navigationBar

import noria.StateCell

private class NavigationBarShownStateHide(
  private val popupState: StateCell<Pair<Int, NavigationBarPopupType>>,
  private val activeIdx: Int?,
) : ((Boolean) -> Boolean) -> Unit {
  override fun invoke(update: (cur: Boolean) -> Boolean) {
    val hide = !update(true)
    if (hide) {
      popupState.update {
        // Only a stored index equal to activeIdx is affected, and that index is kept; any other
        // state is returned unchanged.
        if (it.first == activeIdx) {
          it.first to NavigationBarPopupType.None
        }
        else {
          it
        }
      }
    }
  }
}
