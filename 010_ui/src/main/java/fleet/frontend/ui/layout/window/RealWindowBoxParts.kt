package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.exists
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.show
import fleet.kernel.change
import noria.NoriaContext
import noria.StateCell

/** The window's header: its header entity, rendered as the window's header is ([RenderWindowHeader]). */
internal fun NoriaContext.headerContent(windowEntity: WindowEntity) = RenderWindowHeader(windowEntity)(this)

/**
 * The window's panel grid ([renderWindowGrid]) with each side panel's visibility in a database cell and its length in a
 * state cell: the side panels and the main panel's active tab group of [windowEntity]. The grid itself moves no focus and
 * changes no split ratio; the focus and split callbacks are the window's, for the panels that do.
 */
@Composable
internal fun renderWindowGrid(
  windowEntity: WindowEntity,
  leftPanelDbCell: StateCell<Boolean>,
  leftPanelStateCell: StateCell<Dp?>,
  rightPanelDbCell: StateCell<Boolean>,
  rightPanelStateCell: StateCell<Dp?>,
  bottomPanelDbCell: StateCell<Boolean>,
  bottomPanelStateCell: StateCell<Dp?>,
  onChildDisappeared: (LayoutEntity) -> Unit,
  getFocusedEidInPanel: () -> EID?,
  onFocusedChildChange: () -> Unit,
  onSplitRatioChanged: (LayoutEntity, Float) -> Unit,
) = renderWindowGrid(
  window = windowEntity,
  isLeftVisible = leftPanelDbCell,
  leftSplitLength = leftPanelStateCell,
  isRightVisible = rightPanelDbCell,
  rightSplitLength = rightPanelStateCell,
  isBottomVisible = bottomPanelDbCell,
  bottomSplitLength = bottomPanelStateCell,
  left = { renderPanel(windowEntity.leftPanel) },
  right = { renderPanel(windowEntity.rightPanel) },
  main = { renderRootTabGroup(windowEntity.mainPanel.activeTabGroup ?: windowEntity.mainPanel) },
  bottom = { renderPanel(windowEntity.bottomPanel) },
)

/** The window's panel grid ([renderWindowGrid]) with its side panels and the main panel's active tab group. */
@Composable
internal fun renderWindowGrid(windowEntity: WindowEntity) = renderWindowGrid(
  window = windowEntity,
  left = { renderPanel(windowEntity.leftPanel) },
  right = { renderPanel(windowEntity.rightPanel) },
  main = { renderRootTabGroup(windowEntity.mainPanel.activeTabGroup ?: windowEntity.mainPanel) },
  bottom = { renderPanel(windowEntity.bottomPanel) },
)

/** The window's focus falls back to [layout] (shown and focused), while it exists. */
internal fun WindowEntity.fallbackTo(layout: LayoutEntity) = change {
  if (layout.exists()) show(layout, ShowOpts())
}

/** Where the window's focus falls back to when its focused child is gone: the main panel; null while it is there. */
internal fun WindowEntity.focusFallbackOrNull(): LayoutEntity? = mainPanel.takeIf { focusedChild?.exists() != true }

/** Keeps [ratio] as the last split ratio of this split panel, which holds [child]. */
internal fun LayoutEntity.setSplitRatio(child: LayoutEntity, ratio: Float) {
  val panel = this as? SplitPanelEntity ?: return
  change { if (panel.exists() && child.parent == panel) panel.lastSplitRatio = ratio }
}
