/*
 * State update that drops any drag-and-drop root state and returns Idle.
 */
package fleet.frontend.ui.layout.window

import noria.ui.components.DnDRoot

private object DnDRootToIdle : (DnDRoot) -> DnDRoot {
  override fun invoke(it: DnDRoot) = DnDRoot.Idle
}
