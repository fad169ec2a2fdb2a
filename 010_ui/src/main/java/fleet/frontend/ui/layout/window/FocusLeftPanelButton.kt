/*
 * Adds a header action icon button for the focus-and-toggle left panel action id to the given
 * context.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext
import noria.model.FleetActionIds

internal object FocusLeftPanelButton : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) {
    withModifier.HeaderActionIconButtonNew(FleetActionIds.FocusAndToggleLeftPanel.id)
  }
}
