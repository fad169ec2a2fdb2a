/*
 * Fills a new WindowDnDSession. It records the source window and creates a new window. A dragged
 * tab that still exists is moved out of its old parent into the new window's active split. The new
 * window is then positioned at the drag point on the source window's screen with the source
 * window's size, and source side panels hidden before the drag are hidden again. The new window is
 * stored on the session last.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.dragging
import fleet.frontend.ui.tabs.WasVisible
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.addTab
import fleet.frontend.layout.closeSplitAndHidePanelIfNeeded
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.detach
import fleet.frontend.layout.updatePositionInfo
import fleet.frontend.layout.windowPosition
import fleet.util.openmap.BoundedOpenMap

import noria.ui.components.DnDRoot
import noria.windowManagement.api.Point

internal fun ChangeScope.initWindowDnDSession(
    dnDSession: WindowDnDSession,
    windowEntity: WindowEntity,
    tab: TabEntity?,
    dndData: BoundedOpenMap<DnDRoot, Any>,
    position: Point,
    wasVisible: WasVisible,
) {
    dnDSession.sourceWindow = windowEntity

    val newWindowEntity = createWindow()

    if (tab != null) {
        if (tab.exists()) {
            // the dragged tab leaves its old parent and moves into the new window
            tab.dragging = false
            // The parent comes from the drag data and is closed or hidden before the tab is
            // detached from it.
            closeSplitAndHidePanelIfNeeded(dndData[DndTabParentEntityKey])
            detach(tab)

            (newWindowEntity.lastFocusedPanel as? SplitPanelEntity)?.active?.addTab(this, tab, ShowOpts(window = newWindowEntity))
        }
    }

    updatePositionInfo(newWindowEntity, position, windowEntity.windowPosition.screenId, windowEntity.windowPosition.size, false)

    // Only panels that were not visible before the drag are hidden again. Panels that were visible
    // keep their current state.
    if (!wasVisible.leftPanel) {
        windowEntity.leftPanel.visible = false
    }
    if (!wasVisible.rightPanel) {
        windowEntity.rightPanel.visible = false
    }
    if (!wasVisible.bottomPanel) {
        windowEntity.bottomPanel.visible = false
    }


    dnDSession.window = newWindowEntity
}
