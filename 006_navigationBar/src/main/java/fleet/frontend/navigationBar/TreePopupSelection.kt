/*
 * Keeps the chosen item index and switches the popup type to Tree.
 */
package fleet.frontend.navigationBar

internal object TreePopupSelection : (Pair<Int?, NavigationBarPopupType>) -> Pair<Int?, NavigationBarPopupType> {
  override fun invoke(it: Pair<Int?, NavigationBarPopupType>) = it.first to NavigationBarPopupType.Tree
}
