/*
 * Click handler that first updates the selected cell through IconToggleActiveFlip, then calls the
 * wrapped onClick with the same scope.
 */
package fleet.frontend.ui.components

import noria.StateCell
import noria.ui.events.HandlerScope

internal class IconToggleClickHandler(
  val selectedState: StateCell<Boolean>,
  val onClick: Function1<HandlerScope, Unit>,
  val active: Boolean,
) : Function1<HandlerScope, Unit> {
  override operator fun invoke(scope: HandlerScope) {
    selectedState.update(IconToggleActiveFlip(active))
    onClick(scope)
  }
}
