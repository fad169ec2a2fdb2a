/*
 * Maps every drag-and-drop root state, drag or not, to Idle.
 */
package fleet.frontend.ui.layout.window

import noria.ui.components.DnDRoot

private object DnDRootToIdleOnFinish : (DnDRoot) -> DnDRoot {
  override fun invoke(it: DnDRoot) = DnDRoot.Idle
}
