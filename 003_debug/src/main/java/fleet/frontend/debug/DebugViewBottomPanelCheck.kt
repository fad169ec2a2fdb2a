/*
 * A predicate over a NoriaContext reporting whether the held view entity sits in the bottom window
 * panel.
 */
package fleet.frontend.debug

import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.isInPanel
import fleet.frontend.navigation.ViewEntity
import noria.NoriaContext

internal class DebugViewBottomPanelCheck(
  val viewEntity: ViewEntity<*>,
) : (NoriaContext) -> Boolean {
  override fun invoke(cc: NoriaContext): Boolean =
    viewEntity.isInPanel(WindowPanel.Bottom)
}
