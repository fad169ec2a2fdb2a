/*
 * Callback that takes the drag data map, does nothing and returns Unit.
 */
package fleet.frontend.ui.layout.window

import fleet.util.openmap.BoundedOpenMap
import noria.ui.components.DnDRoot

private object NoOpMapHandler : (BoundedOpenMap<DnDRoot, Any>) -> Unit {
    override fun invoke(it: BoundedOpenMap<DnDRoot, Any>) = Unit
}
