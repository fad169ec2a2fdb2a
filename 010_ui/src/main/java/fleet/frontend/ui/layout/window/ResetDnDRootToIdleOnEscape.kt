/*
 * Update used by the Escape handler that maps any root state to Idle.
 */
package fleet.frontend.ui.layout.window

import noria.ui.components.DnDRoot

internal object ResetDnDRootToIdleOnEscape : (DnDRoot) -> DnDRoot {
  override fun invoke(it: DnDRoot) = DnDRoot.Idle
}
