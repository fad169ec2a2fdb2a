/*
 * Flips the stored boolean of one search option when its toggle button fires.
 */
package fleet.frontend.ui.gotoPanel

import noria.StateCell
import noria.ui.events.HandlerScope

internal class OptionToggleHandler(
  private val state: Map<GotoProviderSearchOption, StateCell<Boolean>>,
  private val option: GotoProviderSearchOption,
) : (HandlerScope) -> Unit {
  override fun invoke(thisToggleButton: HandlerScope) {
    // Options with no cell in the map are ignored by the safe call.
    state[option]?.update(OptionFlagNegation)
  }
}
