/*
 * Adds a header action icon button for the focus-and-toggle right panel action id to the given
 * context.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext
import noria.model.FleetActionIds

internal object FocusRightPanelButton : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) {
    withModifier.HeaderActionIconButtonNew(FleetActionIds.FocusAndToggleRightPanel.id)
  }
}
