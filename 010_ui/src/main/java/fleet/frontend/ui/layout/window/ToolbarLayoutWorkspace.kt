/*
 * Renders the workspace widget for the header's window, which must be non-null or the !! throws.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowHeaderEntity
import fleet.frontend.layout.window
import noria.NoriaContext

internal class ToolbarLayoutWorkspace(val header: WindowHeaderEntity) : (NoriaContext) -> Unit {
  override fun invoke(p1: NoriaContext) {
    p1.WorkspaceWidget(header.window()!!)
  }
}
