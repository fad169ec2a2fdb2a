package fleet.frontend.ui.internal.inspector

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.TooltipArea
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.awt.GraphicsEnvironment
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.WithNoriaContext
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.TreeModel
import noria.ui.core.FocusNode
import noria.ui.loop.localWindowManager

/** A focus node that only provides focus data (what the focus tab lists beside the targets). */
internal typealias FocusDataNode = FocusNode.Data

/** Moves the focus to this node when it can take it. */
internal fun FocusNode.requestFocusIfTarget() {
  if (isTarget) requestFocus()
}

/** Calls [onHover] with true when the pointer enters the element and false when it leaves. */
internal fun Modifier.onHover(onHover: (Boolean) -> Unit): Modifier = pointerInput(onHover) {
  awaitPointerEventScope {
    while (true) {
      when (awaitPointerEvent().type) {
        PointerEventType.Enter -> onHover(true)
        PointerEventType.Exit -> onHover(false)
      }
    }
  }
}

/** Shows [tooltip] (and the shortcut [acceleratorSupplier] gives, if any) while the pointer rests on [content]. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun Tooltip(
  tooltip: @Composable () -> Unit,
  acceleratorSupplier: (() -> String?)?,
  modifier: Modifier = Modifier,
  content: @Composable () -> Unit,
) {
  TooltipArea(
    tooltip = {
      Row(Modifier.background(Color(0xFF2B2D30)).padding(6.dp), verticalAlignment = Alignment.CenterVertically) {
        tooltip()
        acceleratorSupplier?.invoke()?.let { Text("  $it", color = Color.Gray) }
      }
    },
    modifier = modifier,
  ) {
    content()
  }
}

/** The inspector's icons. */
internal object Icons {
  /** A triangle pointing right. */
  val ArrowRight: ImageVector by lazy {
    ImageVector.Builder(name = "ArrowRight", defaultWidth = 16.dp, defaultHeight = 16.dp, viewportWidth = 16f, viewportHeight = 16f)
      .path(fill = SolidColor(Color.Gray)) {
        moveTo(6f, 4f)
        lineTo(11f, 8f)
        lineTo(6f, 12f)
        close()
      }
      .build()
  }
}

/**
 * The tree of [treeModel]: each shown item indented by its depth, with an expander when it has children; a click
 * puts the model's cursor on it. [rowRenderer] draws an item's value; without it the item's own renderer does.
 */
@Composable
internal fun <T> NoriaContext.TreeView(
  treeModel: TreeModel<T>,
  horizontalScrollToItemValue: Any?,
  rowRenderer: (@Composable (T) -> Unit)? = null,
) {
  Column(Modifier.verticalScroll(rememberScrollState())) {
    TreeViewRow(treeModel, treeModel.root, TreePath(treeModel.root.key), rowRenderer)
  }
}

@Composable
private fun <T> NoriaContext.TreeViewRow(model: TreeModel<T>, item: TreeItem<T>, path: TreePath, rowRenderer: (@Composable (T) -> Unit)?) {
  val state = model.state.value
  // An item made expanded starts open; toggling it records the path in the state either way.
  val isExpanded = (path in state.expanded) != item.expanded
  val opts = TreeItemOpts(isCursor = state.cursor == path, isSelected = state.cursor == path, isExpanded = isExpanded, isToggleable = item.hasChildren)
  Row(
    Modifier
      .padding(start = 16.dp * path.depth)
      .then(if (opts.isCursor) Modifier.background(Color(0x402F65CA)) else Modifier),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Box(Modifier.width(16.dp).clickable(enabled = item.hasChildren) {
      model.state.update { s -> s.copy(expanded = if (path in s.expanded) s.expanded.remove(path) else s.expanded.add(path)) }
    }) {
      if (item.hasChildren) Text(if (isExpanded) "▾" else "▸")
    }
    Box(Modifier.clickable { model.state.update { it.copy(cursor = path) } }) {
      if (rowRenderer != null) rowRenderer(item.item)
      else item.renderer0?.let { render -> WithNoriaContext { render(this, path, opts) } }
    }
  }
  if (isExpanded) {
    for (child in item.children(this)) TreeViewRow(model, child, path.child(child.key), rowRenderer)
  }
}

/** Tables of name/value lines; a line with no value heads a section. */
@Composable
internal fun NodeInfo(info: List<List<Pair<String, String?>>>) {
  Column(Modifier.padding(8.dp).verticalScroll(rememberScrollState())) {
    for (table in info) {
      for ((key, value) in table) {
        Row {
          if (value == null) {
            Text(key, fontWeight = FontWeight.Bold)
          } else {
            Text("$key: ", fontWeight = FontWeight.Bold)
            Text(value)
          }
        }
      }
      Spacer(Modifier.height(4.dp))
    }
  }
}

/** The native (Skia) objects alive now, by class (the "Native objects" tab). */
@Composable
internal fun NoriaContext.SkikoStats() = skikoStatsTab(this)

/** The monitors of this machine as the graphics environment reports them. */
internal fun collectTechnicalMonitorInfo(): List<Pair<String, String?>> {
  if (GraphicsEnvironment.isHeadless()) return listOf("Monitors" to "none (headless)")
  return GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.flatMapIndexed { index, device ->
    val configuration = device.defaultConfiguration
    val bounds = configuration.bounds
    listOf(
      "Monitor $index" to null,
      "Id" to device.iDstring,
      "Bounds" to "${bounds.x}, ${bounds.y}, ${bounds.width}x${bounds.height}",
      "Scale" to configuration.defaultTransform.scaleX.toString(),
      "Refresh rate" to device.displayMode.refreshRate.toString(),
    )
  }
}

/** Where the window manager has placed its windows on the monitors. */
internal fun NoriaContext.collectVnaMonitorInfo(): List<Pair<String, String?>> =
  getCurrent(localWindowManager).getWindows().flatMap { window ->
    listOf(
      "Window ${window.windowId}" to null,
      "Position" to "${window.position.x}, ${window.position.y}",
      "Size" to "${window.size.width}x${window.size.height}",
      "Device Pixel Ratio" to window.devicePixelRatio.toString(),
    )
  }
