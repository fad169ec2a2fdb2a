/*
 * Moves the chosen index one step right, capped at totalItemsCount - 1, so with five items 4 stays
 * 4. A null index stays null, and the type is kept.
 */
package fleet.frontend.navigationBar

internal class NextItemClamp(private val totalItemsCount: Int) : (Pair<Int?, NavigationBarPopupType>) -> Pair<Int?, NavigationBarPopupType> {
  override fun invoke(it: Pair<Int?, NavigationBarPopupType>): Pair<Int?, NavigationBarPopupType> {
    val idx = it.first?.plus(1)?.coerceIn(0, totalItemsCount - 1)
    return idx to it.second
  }
}
