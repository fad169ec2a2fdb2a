/*
 * Starts a tab drag by clearing the dropped flag at once. It then makes an asynchronous change
 * that marks the tab as dragging and adds the tab's parent to the drag data.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.exists
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.dragging
import fleet.frontend.ui.layout.window.DndTabParentEntityKey
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.BoundedOpenMap
import noria.StateCell
import noria.ui.components.DnDRoot
import noria.ui.events.HandlerScope

private class DndDragStartHandler(
    private val tabsDndState: TabsDndState,
    private val pluginScope: PluginScope,
    private val tab: TabEntity,
    private val dndRootState: StateCell<DnDRoot>,
) : (HandlerScope, BoundedOpenMap<DnDRoot, Any>) -> Unit {
    override fun invoke(p1: HandlerScope, data: BoundedOpenMap<DnDRoot, Any>) {
        logger.trace { "onDragStart detach $tab" }
        // This is cleared before the asynchronous change runs, and ThumbnailSizeHandler stores
        // sizes only while it is true.
        tabsDndState.dropped.set(false)
        pluginScope.changeAsync {
            // The tab may be removed before the change runs, and then nothing is changed.
            if (tab.exists()) {
                tab.dragging = true
                // If the root is no longer in a Drag state, it becomes Idle.
                tab.parent?.let { possibleSplit ->
                    dndRootState.update {
                        (it as? DnDRoot.Drag)?.copy(data.assoc(DndTabParentEntityKey, possibleSplit))
                            ?: DnDRoot.Idle
                    }
                }
            }
        }
    }
}
