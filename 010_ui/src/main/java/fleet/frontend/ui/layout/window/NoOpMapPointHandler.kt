/*
 * Callback that takes the drag data map and a point, ignores both and does nothing.
 */
package fleet.frontend.ui.layout.window

import fleet.util.openmap.BoundedOpenMap
import noria.ui.components.DnDRoot
import noria.windowManagement.api.Point

private object NoOpMapPointHandler : (BoundedOpenMap<DnDRoot, Any>, Point) -> Unit {
    override fun invoke(data: BoundedOpenMap<DnDRoot, Any>, position: Point) = Unit
}
