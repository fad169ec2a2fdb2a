/*
 * Supplies the starting drag-and-drop root state, which is always idle.
 */
package fleet.frontend.ui.root

import noria.ui.components.DnDRoot

internal object RootDndRootStateLambda : Function0<DnDRoot> {
  override fun invoke(): DnDRoot {
    return DnDRoot.Idle
  }
}
