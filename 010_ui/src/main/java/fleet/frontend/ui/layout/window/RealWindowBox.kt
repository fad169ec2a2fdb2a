/*
 * Lays out a window as a full-width column with the header on top and, below it, a grid of main
 * content with left, right and bottom panels, plus the window's dialogs drawn above in the main
 * overlay host. Each panel gets a database cell for its visibility and a split-state cell. Both
 * are passed to renderWindowGrid with callbacks that write focus fallback and split ratios back to
 * the window's entities. Showing the right or bottom panel also moves the window's focus place to
 * it.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.exists
import fleet.compose.foundation.focusBindingGroup
import fleet.compose.theme.overlay.overlay
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.WindowFocusPlace
import fleet.frontend.layout.dialogs
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.layout.dialogEntityView
import noria.ui.core.MainOverlayHost
import noria.ui.core.focusNode
import noria.ui.withModifier

@Composable
internal fun NoriaBoxScope.realWindowBox(windowEntity: WindowEntity) {
    val windowFocusNode = focusNode
    Column(Modifier.fillMaxWidth(), propagateMinConstraints = true) {
        // The header's focus bindings are grouped under the header entity's eid, apart from the
        // panels below.
        withModifier(
            Modifier.focusBindingGroup(windowEntity.header.eid)
        ) {
            headerContent(windowEntity)
        }

        // Weight 1 gives the panel grid all the height left after the header.
        withModifier(Modifier.weight(1f)) {
            val leftPanelCell = dbCell(
                read = {
                    windowEntity.leftPanel.visible
                },
                write = { state ->
                    if (windowEntity.exists()) {
                        windowEntity.leftPanel.visible = state
                    }
                }
            )
            val leftPanelStateCell = splitStateCell(windowEntity, windowEntity.leftPanel)
            val rightPanelCell = dbCell(
                read = {
                    windowEntity.rightPanel.visible
                },
                write = { state ->
                    if (windowEntity.exists()) {
                        windowEntity.rightPanel.visible = state
                        // Hiding the right panel only moves focus back to the main panel if the
                        // right panel held it. For example, with focus in the bottom panel, hiding
                        // the right panel leaves the focus place unchanged.
                        if (windowEntity.rightPanel.visible) {
                            windowEntity.focusPlace = WindowFocusPlace.RightPanel
                        } else if (windowEntity.focusPlace == WindowFocusPlace.RightPanel) {
                            windowEntity.focusPlace = WindowFocusPlace.MainPanel
                        }
                    }
                }
            )
            val rightPanelStateCell = splitStateCell(windowEntity, windowEntity.rightPanel)
            val bottomPanelCell = dbCell(
                read = {
                    windowEntity.bottomPanel.visible
                },
                write = { state ->
                    if (windowEntity.exists()) {
                        windowEntity.bottomPanel.visible = state
                        // This follows the same rule as the right panel: showing the bottom panel
                        // focuses it, and hiding it returns focus to the main panel only when the
                        // bottom panel was focused.
                        if (windowEntity.bottomPanel.visible) {
                            windowEntity.focusPlace = WindowFocusPlace.BottomPanel
                        } else if (windowEntity.focusPlace == WindowFocusPlace.BottomPanel) {
                            windowEntity.focusPlace = WindowFocusPlace.MainPanel
                        }
                    }
                }
            )
            val bottomPanelStateCell = splitStateCell(windowEntity, windowEntity.bottomPanel)


            renderWindowGrid(
                windowEntity = windowEntity,
                leftPanelDbCell = leftPanelCell,
                leftPanelStateCell = leftPanelStateCell,
                rightPanelDbCell = rightPanelCell,
                rightPanelStateCell = rightPanelStateCell,
                bottomPanelDbCell = bottomPanelCell,
                bottomPanelStateCell = bottomPanelStateCell,
                onChildDisappeared = { windowEntity.fallbackTo(it) },
                getFocusedEidInPanel = { windowEntity.focusedChild?.eid },
                onFocusedChildChange = { windowEntity.focusFallbackOrNull() },
                onSplitRatioChanged = { layout, ratio ->
                    if (layout.parent != null) {
                        // The ratio is stored on the parent split, which holds the ratio between
                        // its children. A layout with no parent has nothing to record it on, so
                        // the change is ignored.
                        layout.parent!!.setSplitRatio(layout, ratio)
                    }
                }
            )

        }
    }

    // Dialogs of the window are rendered in the main overlay host on top of the content.
    Box(
        Modifier.overlay(MainOverlayHost) {
            // Matching the parent size makes the dialog layer cover the same area as the window
            // content.
            Box(Modifier.matchParentSize(), propagateMinConstraints = true) {
                // Dialogs are added in list order, so in this Box a later dialog draws on top of
                // earlier ones.
                for (dialog in windowEntity.dialogs) {
                    dialogEntityView(dialog)
                }
            }
        }.matchParentSize()
    )
}
