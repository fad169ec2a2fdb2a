/*
 * Keeps the popup index but resets its type, so for example (3, Tree) becomes (3, None).
 */
package fleet.frontend.navigationBar

import kotlin.Pair

internal object ClearPopupMapper : (Pair<Int, NavigationBarPopupType>) -> Pair<Int, NavigationBarPopupType> {
  override fun invoke(it: Pair<Int, NavigationBarPopupType>): Pair<Int, NavigationBarPopupType> {
    return it.first to NavigationBarPopupType.None
  }
}
