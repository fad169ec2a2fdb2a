/*
 * Provides one shared drag-and-drop data callback that accepts a map and does nothing with it.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.util.openmap.BoundedOpenMap
import noria.ui.components.DnDRoot

private object TerminalDndIgnore : Function1<BoundedOpenMap<DnDRoot, Any>, Unit> {
  override fun invoke(it: BoundedOpenMap<DnDRoot, Any>) {
    /* do nothing */
  }
}
