/*
 * Closes the navigation bar popup by passing the shared popup state through ClearPopupMapper.
 */
package fleet.frontend.navigationBar

import kotlin.Pair
import noria.StateCell

internal class ClearPopupAction(
  private val popupState: StateCell<Pair<Int, NavigationBarPopupType>>,
) : () -> Unit {
  override fun invoke() {
    popupState.update(ClearPopupMapper)
  }
}
