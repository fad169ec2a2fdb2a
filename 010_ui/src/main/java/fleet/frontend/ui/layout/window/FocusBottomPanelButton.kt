/*
 * Adds a header action icon button for the focus-and-toggle bottom panel action id to the given
 * context.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext
import noria.model.FleetActionIds

internal object FocusBottomPanelButton : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) {
    withModifier.HeaderActionIconButtonNew(FleetActionIds.FocusAndToggleBottomPanel.id)
  }
}
