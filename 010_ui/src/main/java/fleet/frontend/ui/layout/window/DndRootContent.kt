/*
 * Produces the body of a window's drag-and-drop root. The window's content is drawn full size on
 * every pass. When a drag of something other than this window is active over a visible,
 * non-minimized window, a mouse subscription tracks the cursor and the last mouse-up, and the code
 * decides whether the cursor belongs to this window. Outside it, an out-droppable drag is finished
 * through onFinishOutWindow or reported through onMoveOutWindow. Inside it, the window is focused,
 * a mouse-up ends the drop, a left tab group is dropped from rootState, and the thumbnail is
 * drawn. Ending a drag clears dndState and the last entered tab-group rect in rootState.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.contains

import fleet.compose.theme.LocalScale
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.dragging
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.windowPosition
import fleet.frontend.ui.tabs.LocalDnDLastEnteredTabGroupRect
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.BoundedOpenMap

import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.state
import noria.ui.components.DnDRoot
import noria.ui.components.SourceWindowIdKey
import noria.ui.components.ThumbnailKey
import noria.ui.core.boundary
import noria.ui.core.toDpOffset
import noria.ui.events.MouseEvent
import noria.ui.events.subscription
import noria.ui.withModifier
import noria.windowManagement.api.Point
import noria.windowManagement.api.Rectangle
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.contains
import noria.windowManagement.extensions.minus
import noria.windowManagement.extensions.requestFocus

internal fun dndRootContent(
    builder: NoriaContext.() -> Unit,
    visible: Boolean,
    minimized: Boolean,
    draggedWindowId: Long?,
    currentWindowId: Long,
    dndState: DnDRoot.Drag?,
    fullScreen: Boolean,
    window: Window,
    windowManager: WindowManager,
    windowEntity: WindowEntity,
    onFinishOutWindow: () -> Unit,
    rootState: StateCell<DnDRoot>,
    onMoveOutWindow: (BoundedOpenMap<DnDRoot, Any>, Point) -> Unit,
    onMoveOverWindow: (BoundedOpenMap<DnDRoot, Any>) -> Unit,
    pluginScope: PluginScope,
): @Composable NoriaBoxScope.() -> Unit = content@{
    withModifier(Modifier.fillMaxSize()) {
        builder()
    }

    // Nothing beyond the content is drawn when this window is the one being dragged, or when it is
    // hidden, minimized or has no drag.
    if (visible && !minimized && draggedWindowId != currentWindowId && dndState != null) {
        // a tab dragged over a full-screen window is only handled by the window it was dragged from
        if (fullScreen && dndState.data.contains(DraggedTabEntityKey) && currentWindowId != dndState.data[SourceWindowIdKey]) {
            return@content
        }

        // Both cells start null, and only Move events set the position, so until the first move
        // nothing further happens.
        val screenRelativeCursorPositionState: StateCell<Point?> = state { null }
        val lastMouseUp: StateCell<Long?> = state { null }
        val scale = LocalScale.current

        subscription {
            onMouseEvent { event ->
                when (event) {
                    is MouseEvent.Move -> screenRelativeCursorPositionState.update { event.position }
                    is MouseEvent.Up -> lastMouseUp.update { event.timestamp }
                    else -> Unit
                }
            }
        }
        val screenRelativeCursorPosition = read(screenRelativeCursorPositionState) ?: return@content

        val windowPosition = memo { window.position }
        val windowSize = memo { window.size }

        // The first window in this list is the only one whose focus counter is compared with this
        // window's, and a missing counter counts as 0.
        val targetWindows = findTargetWindows(windowManager, screenRelativeCursorPosition, draggedWindowId)

        // another window under the cursor wins when it was focused more recently
        val cursorIsInWindow = Rectangle(windowPosition, windowSize).contains(screenRelativeCursorPosition) &&
            (targetWindows.isEmpty() ||
                (windowEntity.focusCounter?.second ?: 0L) >= (targetWindows[0].focusCounter?.second ?: 0L))

        when {
            // The drag is out-droppable and the cursor is not in this window.
            dndState.isOutDroppable && !cursorIsInWindow -> {
                if (isMouseUp(read(lastMouseUp))) {
                    onFinishOutWindow()
                    rootState.update {
                        it.copy(dndState = null, dndLastEnteredTabGroupRect = null)
                    }
                } else {
                    // Full-screen windows are ignored, so a cursor over only full-screen windows
                    // still counts as outside all windows.
                    val onlyWindowsWithoutFullScreen = targetWindows.filterNot { it.windowPosition.fullScreen }

                    val outsideAllWindows = onlyWindowsWithoutFullScreen.isEmpty()

                    // Only the window the drag started from reports the move out of windows, so
                    // other windows never report it.
                    if (currentWindowId == dndState.data[SourceWindowIdKey] && outsideAllWindows) {
                        onMoveOutWindow(dndState.data, screenRelativeCursorPosition)
                    }
                }
            }
            cursorIsInWindow -> {
                // Focus is requested only when the window is neither focused nor the last focused
                // one.
                if (!windowEntity.focused && lastFocusedWindow() != windowEntity) {
                    window.requestFocus()
                }
                // On a drop inside the window, an out-droppable drag gets its finish callback
                // first. The drag state is then cleared and nothing else is drawn.
                if (isMouseUp(read(lastMouseUp))) {
                    if (dndState.isOutDroppable) {
                        dndState.onFinishOutDroppable()
                    }
                    rootState.update {
                        it.copy(dndState = null, dndLastEnteredTabGroupRect = null)
                    }
                    return@content
                }

                // Screen coordinates minus the window origin give window-local ones. For example,
                // a cursor at (500, 300) in a window at (100, 50) gives (400, 250).
                val cursorPositionInWindow = screenRelativeCursorPosition - windowPosition

                dndState.data[DraggedTabEntityKey]?.let { draggedTabEntity ->
                    val tabGroupRect = LocalDnDLastEnteredTabGroupRect.current.get()

                    if (tabGroupRect != null) {
                        // The window-local point is converted to dp with the current scale before
                        // it is compared with the rect. Leaving the rect marks the tab as dragging
                        // asynchronously and clears the remembered rect.
                        if (!tabGroupRect.contains(cursorPositionInWindow.toDpOffset(scale))) {
                            pluginScope.changeAsync { draggedTabEntity.dragging = true }
                            rootState.update {
                                it.copy(dndLastEnteredTabGroupRect = null)
                            }
                        }
                    }
                }

                onMoveOverWindow(dndState.data)

                // A thumbnail is drawn only when the drag data carries one, inside its own
                // boundary at the window-local cursor.
                dndState.data[ThumbnailKey]?.let { thumbnail ->
                    boundary {
                        DndThumbnail(dndState, cursorPositionInWindow, scale, thumbnail)
                    }
                }
            }
        }
    }
}
