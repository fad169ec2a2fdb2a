/*
 * Closes the popup only while the state still holds activeIdx; any other state is returned
 * unchanged.
 */
package fleet.frontend.navigationBar

internal class ResetActiveIndex(private val activeIdx: Int?) : Function1<Pair<Int?, NavigationBarPopupType>, Pair<Int?, NavigationBarPopupType>> {
  override fun invoke(s: Pair<Int?, NavigationBarPopupType>) =
    if (s.first == activeIdx) s.first to NavigationBarPopupType.None else s
}
