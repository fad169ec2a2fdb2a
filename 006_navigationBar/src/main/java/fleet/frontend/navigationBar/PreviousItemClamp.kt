/*
 * Moves the chosen index one step left, floored at 0, so 0 stays 0. A null index stays null, and
 * the popup type is kept.
 */
package fleet.frontend.navigationBar

internal class PreviousItemClamp(private val totalItemsCount: Int) : (Pair<Int?, NavigationBarPopupType>) -> Pair<Int?, NavigationBarPopupType> {
  override fun invoke(it: Pair<Int?, NavigationBarPopupType>): Pair<Int?, NavigationBarPopupType> {
    val idx = it.first?.minus(1)?.coerceIn(0, totalItemsCount - 1)
    return idx to it.second
  }

}
