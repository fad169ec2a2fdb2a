/*
 * Resolves an item into navigation parameters through actualNavFn, using the ClosureContext object
 * itself as receiver, then navigates to them in the stored window with the first ShowOpts flag
 * false.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.navigate
import noria.ClosureContext

private class NavigatePreviewAction(
  private val actualNavFn: (suspend ClosureContext.(Any?) -> NavigationParameters),
  private val window: WindowEntity,
) {
  suspend operator fun invoke(item: Any?) =
    navigate(actualNavFn(ClosureContext, item), ShowOpts(false, window = window))
}
