package fleet.frontend.ui.layout.window

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.exists
import fleet.compose.foundation.focusBindingGroup
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.window
import fleet.frontend.renderEntity
import fleet.frontend.ui.workspaces.EmptyStateRendererEntity
import fleet.kernel.change
import noria.DerivedStateCell
import noria.SimpleStateCell
import noria.StateCell
import noria.ui.NoriaContent
import noria.ui.WithNoriaContext
import noria.ui.components.split.SplitModel
import noria.ui.components.split.SplitState

/** The width of a side panel and the height of the bottom panel while the user has not resized them. */
private val defaultSidePanelLength: Dp = 260.dp
private val defaultBottomPanelLength: Dp = 220.dp
/** The least a panel is resized to (the window's splits keep their panels at no less). */
private val minPanelLength: Dp = 200.dp

/** The window's content under its drag-and-drop root (tabs dragged over this window end up here). */
@Composable
internal fun dndWindow(windowEntity: WindowEntity, content: @Composable () -> Unit) {
  content()
}

/** Whether [panel] shows, as its entity says (the panel's actions set it); the grid is drawn again when it changes. */
@Composable
internal fun panelVisible(panel: SplitPanelEntity): StateCell<Boolean> = remember(panel) {
  DerivedStateCell({ panel.exists() && panel.visible }) { f -> change { if (panel.exists()) panel.visible = f(panel.visible) } }
}

/** The grid of [window]: its panels, each shown as its entity says, beside its main panel (an empty one shows its table). */
@Composable
internal fun windowGrid(window: WindowEntity) = renderWindowGrid(
  window = window,
  isLeftVisible = panelVisible(window.leftPanel),
  leftSplitLength = splitStateCell(window, window.leftPanel),
  isRightVisible = panelVisible(window.rightPanel),
  rightSplitLength = splitStateCell(window, window.rightPanel),
  isBottomVisible = panelVisible(window.bottomPanel),
  bottomSplitLength = splitStateCell(window, window.bottomPanel),
  left = { renderPanel(window.leftPanel) },
  right = { renderPanel(window.rightPanel) },
  main = { renderRootTabGroup(window.mainPanel) },
  bottom = { renderPanel(window.bottomPanel) },
)

/** Draws one of the window's panels (left, right, bottom) with the renderer of its entity, the group of its place in the window's focus. */
@Composable
internal fun renderPanel(panel: SplitPanelEntity) {
  NoriaContent(Modifier.fillMaxSize().focusBindingGroup(panel.eid)) { renderEntity(panel as Entity) }
}

/** Draws a tab group of the main panel (at [path] of the layout), or its preview, in the main panel's group of the window's focus. */
@Composable
internal fun renderTabGroup(path: List<String>, tabGroup: LayoutEntity, isPreview: Boolean) {
  NoriaContent(Modifier.fillMaxSize().focusBindingGroup(tabGroup.window()?.mainPanel?.eid)) { renderEntity(tabGroup as Entity) }
}

/** Draws the root tab group of the main panel, in the main panel's group of the window's focus. */
@Composable
internal fun renderRootTabGroup(tabGroup: LayoutEntity) {
  NoriaContent(Modifier.fillMaxSize().focusBindingGroup(tabGroup.window()?.mainPanel?.eid)) { renderEntity(tabGroup as Entity) }
}

/** The panels side by side with shared borders: left, main over bottom, right. */
@Composable
internal fun SharedBordersVariant(
  leftSplitLength: StateCell<Dp?>?,
  isLeftVisible: StateCell<Boolean>,
  left: @Composable (SplitModel) -> Unit,
  rightSplitLength: StateCell<Dp?>?,
  bottomSplitLength: StateCell<Dp?>?,
  main: @Composable () -> Unit,
  isBottomVisible: StateCell<Boolean>,
  bottom: @Composable (SplitModel) -> Unit,
  isRightVisible: StateCell<Boolean>,
  right: @Composable (SplitModel) -> Unit,
) = panelsGrid(Modifier, leftSplitLength, isLeftVisible, left, rightSplitLength, bottomSplitLength, main, isBottomVisible, bottom,
               isRightVisible, right)

/** The panels as rounded islands with a gap between them. */
@Composable
internal fun RoundedVariant(
  leftSplitLength: StateCell<Dp?>?,
  isLeftVisible: StateCell<Boolean>,
  left: @Composable (SplitModel) -> Unit,
  rightSplitLength: StateCell<Dp?>?,
  bottomSplitLength: StateCell<Dp?>?,
  main: @Composable () -> Unit,
  isBottomVisible: StateCell<Boolean>,
  bottom: @Composable (SplitModel) -> Unit,
  isRightVisible: StateCell<Boolean>,
  right: @Composable (SplitModel) -> Unit,
) = panelsGrid(Modifier.padding(2.dp).clip(RoundedCornerShape(8.dp)), leftSplitLength, isLeftVisible, left, rightSplitLength,
               bottomSplitLength, main, isBottomVisible, bottom, isRightVisible, right)

@Composable
private fun panelsGrid(
  island: Modifier,
  leftSplitLength: StateCell<Dp?>?,
  isLeftVisible: StateCell<Boolean>,
  left: @Composable (SplitModel) -> Unit,
  rightSplitLength: StateCell<Dp?>?,
  bottomSplitLength: StateCell<Dp?>?,
  main: @Composable () -> Unit,
  isBottomVisible: StateCell<Boolean>,
  bottom: @Composable (SplitModel) -> Unit,
  isRightVisible: StateCell<Boolean>,
  right: @Composable (SplitModel) -> Unit,
) {
  Row(Modifier.fillMaxSize()) {
    if (isLeftVisible.value) {
      sidePanel(island, leftSplitLength, left)
      panelEdge(Orientation.Horizontal, leftSplitLength, defaultSidePanelLength, 1f)
    }
    Column(Modifier.weight(1f).fillMaxHeight()) {
      Box(island.weight(1f).fillMaxWidth()) { main() }
      if (isBottomVisible.value) {
        val length = bottomSplitLength?.value ?: defaultBottomPanelLength
        val model = remember(length) { SimpleStateCell<SplitState>(SplitState.Fixed(length)) }
        panelEdge(Orientation.Vertical, bottomSplitLength, defaultBottomPanelLength, -1f)
        Box(island.height(length).fillMaxWidth()) { bottom(model) }
      }
    }
    if (isRightVisible.value) {
      panelEdge(Orientation.Horizontal, rightSplitLength, defaultSidePanelLength, -1f)
      sidePanel(island, rightSplitLength, right)
    }
  }
}

/**
 * The splitter beside a panel (the islands' splitter width with its hit box): a drag sets the panel's [length] (from
 * [default] while it has none), grown by what the pointer moved in [orientation] times [sign], to no less than a panel's
 * minimum.
 */
@Composable
private fun panelEdge(orientation: Orientation, length: StateCell<Dp?>?, default: Dp, sign: Float) {
  val density = LocalDensity.current
  val drag = rememberDraggableState { delta ->
    length?.update { ((it ?: default) + with(density) { (delta * sign).toDp() }).coerceAtLeast(minPanelLength) }
  }
  val size = if (orientation == Orientation.Horizontal) Modifier.width(5.dp).fillMaxHeight() else Modifier.height(5.dp).fillMaxWidth()
  Box(size.draggable(drag, orientation))
}

@Composable
private fun RowScope.sidePanel(island: Modifier, length: StateCell<Dp?>?, content: @Composable (SplitModel) -> Unit) {
  val width = length?.value ?: defaultSidePanelLength
  val model = remember(width) { SimpleStateCell<SplitState>(SplitState.Fixed(width)) }
  Box(island.width(width).fillMaxHeight()) { content(model) }
}

/** Draws the empty state of [window] with the first registered renderer that matches it, if any. */
@Composable
internal fun EmptyStateRendererEntity.Companion.RenderEmptyState(window: WindowEntity) {
  val renderer = all().firstOrNull { it.match(window) }?.render ?: return
  NoriaContent(Modifier.fillMaxSize()) { with(renderer) { render() } }
}

/** Draws the empty state of a window that opened with no tab (the same renderers as [RenderEmptyState]). */
@Composable
internal fun EmptyStateRendererEntity.Companion.RenderInitialEmptyState(window: WindowEntity) = RenderEmptyState(window)

/** The window's placeholder while it connects to its workspace, from a composable with no NoriaContext. */
@Composable
internal fun skeleton(window: WindowEntity, modifier: Modifier = Modifier) {
  WithNoriaContext { skeleton(window, modifier) }
}
