/*
 * Adds a header action icon button for the goto-tool-panel action to the given context, with the
 * tools icon and the literal label Tools.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.icons.IconKeys
import noria.NoriaContext
import noria.model.FleetActionIds

internal object ToolContent : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) {
    withModifier.HeaderActionIconButtonNew(
      FleetActionIds.ShowGotoToolPanel.id, IconKeys.tools, "Tools"
    )
  }
}
