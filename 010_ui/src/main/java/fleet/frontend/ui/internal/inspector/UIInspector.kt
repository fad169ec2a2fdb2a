/*
 * Opens a separate UI Inspector window for a running UI, and builds the tabs that show its focus
 * tree, layout tree, native objects, frame-time charts, rendering details and monitor details.
 * UiInspector reads two settings, opens a fixed-size window on the parent window's screen, and
 * passes the shared UIInspectorModel, the root/layout pair and the render metrics into the overlay
 * content. The focus and layout tabs turn live nodes into TreeItem hierarchies through the
 * treeItem extensions. They send hovered or selected nodes to UIInspectorModel.highlightNodes and
 * call clearHighlightNodes when the tab is destroyed, so no highlight outlives its tab.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp

import fleet.common.settings.querySettingsKey
import fleet.compose.foundation.defaultFocusOnEnter
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.overlay.OverlayHost
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.localPluginScope
import fleet.frontend.actions.actionOwners
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.windowPosition
import fleet.frontend.ui.fus.LocalFusApiNoria
import fleet.kernel.plugins.ContributionScope

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import noria.ID
import noria.NoriaContext
import noria.impl.remember
import noria.impl.scope
import noria.memo
import noria.model.components.TreePath
import noria.onDestroy
import noria.state
import noria.ui.components.tabs.Tab
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.treeModel
import noria.ui.core.FocusNode
import noria.ui.core.FocusSearchResult
import noria.ui.core.LayoutNode
import noria.ui.core.MainOverlayHost
import noria.ui.core.RenderPerfMetrics
import noria.ui.core.UIRoot
import noria.ui.core.hasFocusInLayer
import noria.ui.core.positionInWindow
import noria.ui.core.traverseFocus
import noria.ui.core.windowPropertySubscription
import noria.ui.core.windowManagerPropertySubscription
import noria.ui.core.window
import noria.ui.loop.localWindowManager
import noria.windowManagement.api.AccessibilityNode
import noria.windowManagement.api.Point
import noria.windowManagement.api.Size
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.RenderApis
import noria.windowManagement.extensions.WindowManagerPropertyKeys
import noria.windowManagement.extensions.WindowPropertyKeys
import noria.windowManagement.extensions.currentRenderInfo
import noria.windowManagement.extensions.getWindows

import org.jetbrains.skiko.Version

/**
 * Owner name that registerUiInspectorAsActionOwner contributes to the action owners list.
 */
private const val UI_INSPECTOR_ACTION_OWNER = "UI Inspector"

/**
 * Builds the inspector window, with a 600 by 400 size at position 100,100 on the same screen as
 * parentWindow. The rendering API and the overlay debounce period come from frontend settings.
 */
@Composable
fun NoriaContext.UiInspector(
  inspectorModel: UIInspectorModel,
  uiRootToLayoutRootPairThunk: State<Pair<UIRoot, LayoutNode>>,
  renderPerfMetrics: RenderPerfMetrics,
  parentWindow: WindowEntity
) {
  // The preferred rendering API is stored as a string setting and is turned into a RenderApis
  // value before it is passed to the window.
  val preferredRenderingApi = run {
    val preferredRenderingApi: String = querySettingsKey(key = FleetFrontendSettingsKeys.preferredRenderingApi)
    RenderApis.fromStringOrDefault(preferredRenderingApi)
  }

  window(
    size = Size(width = 600f, height = 400f),
    position = Point(x = 100f, y = 100f),
    screenId = parentWindow.windowPosition.screenId,
    title = "UI Inspector",
    properties = memo { emptyMap() },
    overlayDebouncePeriod = run {
      // The setting holds a whole number of milliseconds and is turned into a Duration, so a
      // stored 300 becomes 300.milliseconds.
      val duration: Int = querySettingsKey(key = FleetFrontendSettingsKeys.inputSequenceTimeoutMilliseconds)
      duration.milliseconds
    },
    renderingApi = preferredRenderingApi,
    onWindowClosed = { },
  ) {
    // The plugin scope and FUS API are read from the inspector window's context and then passed
    // down explicitly, with the plugin scope handed on as the parent scope.
    val pluginScope = getCurrent(localPluginScope)
    val fusApi = getCurrent(LocalFusApiNoria)

      OverlayHost(
        MainOverlayHost
      ) {
        // The State is passed itself rather than its value, so the overlay content reads whatever
        // UIRoot/LayoutNode pair is current when it recomposes.
        uiInspectorOverlayContent(
          fusApi = fusApi,
          uiRootToLayoutRootPair = uiRootToLayoutRootPairThunk,
          inspectorModel = inspectorModel,
          renderPerfMetrics = renderPerfMetrics,
          parentPluginScope = pluginScope,
          parentWindow = parentWindow,
        )
      }
    }
}

internal fun skikoStatsTab(): Tab<String> =
  Tab(label = "Native objects") {
    SkikoStats()
  }

/**
 * Focus tab showing the tree under focusNode. Two checkboxes control how the tree is built, and a
 * button moves real focus to the next default traversal target.
 */
internal fun focusTab(
  focusNode: FocusNode,
  layoutRoot: LayoutNode,
  inspectorModel: UIInspectorModel,
): Tab<String> =
  Tab("Focus") {
    // Both options start unchecked, so by default transparent nodes are flattened away and no rows
    // are auto-expanded.
    val showTransparentNodesState = state { false }
    val autoExpandFocusedNodesState = state { false }
    // The button bumps this counter after moving focus. The counter is part of the scope key
    // below, so the tree model is rebuilt even though focusNode itself did not change.
    var refreshCounter by remember { mutableStateOf(0) }

    // The tree model is recreated whenever focusNode, the transparent-nodes flag or refreshCounter
    // changes. Each row is built from the flags as they are read at that moment.
    val focusTreeModel = scope(Triple(focusNode, read(showTransparentNodesState), refreshCounter)) {
      memo {
        treeModel(focusNode.treeItem(read(showTransparentNodesState), read(autoExpandFocusedNodesState)))
      }
    }

    // Once the tree model has a value, this derives a cell that pairs layoutRoot with the
    // inspector model's current uiRoot.
    rememberCell {
      if (focusTreeModel.model() == null) return@rememberCell
      inspectorModel.uiRoot.map {
          layoutRoot to it
      }
    }

    // Removes any hover or selection highlight when the tab goes away, so stale outlines do not
    // stay on the inspected window.
    onDestroy {
      inspectorModel.clearHighlightNodes()
    }

    // Focus entering the column is sent to this requester through defaultFocusOnEnter.
    val treeFocusRequester = remember { FocusRequester() }
    Column(
      Modifier
        .fillMaxSize()
        .defaultFocusOnEnter(treeFocusRequester)
    ) {
      // Toolbar with the two option checkboxes on the left and the traversal button at the far
      // end, spaced out by SpaceBetween.
      Row(Modifier.padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          // Writing through the delegate updates the state that is part of the scope key above, so
          // ticking the box rebuilds the tree.
          var showTransparentNodes by showTransparentNodesState
          Checkbox(checked = showTransparentNodes, onCheckedChange = { showTransparentNodes = it})
          Text("Show transparent nodes")
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
          var autoExpandFocusedNodes by autoExpandFocusedNodesState
          Checkbox(checked = autoExpandFocusedNodes, onCheckedChange = { autoExpandFocusedNodes = it})
          Text("Auto-expand focused nodes")
        }

        Tooltip(
          tooltip = { Text("Move to next default focus target") },
          acceleratorSupplier = null,
          modifier = Modifier.clickable {
            // Does nothing when the model has no focus node or when traversal gives a result other
            // than Default. The counter is bumped in every case, so the tree is rebuilt after each
            // click.
            inspectorModel.focusNode.value?.nextDefaultTraversalTarget()?.requestFocus()
            refreshCounter += 1
          },
         ) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Next Default Traversal Target")
            Icon(Icons.ArrowRight,  null, modifier = Modifier.rotate(90f))
          }
        }
      }
      TreeView(
        treeModel = focusTreeModel,
        horizontalScrollToItemValue = null,
        rowRenderer = { node ->
          Row(
            modifier = Modifier
              .onHover {
                // Only FocusNode rows react to hover. FocusDataNode rows leave the highlight
                // unchanged.
                when (node) {
                  is FocusNode -> {
                    // Hovering a row highlights only that node, unless it is already the
                    // inspector's focus node. Leaving any other row calls highlightNodes
                    // with no arguments.
                    val isAlreadySelected = inspectorModel.focusNode.value === node
                    if (it && !isAlreadySelected) {
                      inspectorModel.highlightNodes(listOf(node))
                    } else if (!it && !isAlreadySelected) {
                      inspectorModel.highlightNodes()
                    }
                  }
                  is FocusDataNode -> Unit
                }
              }
              .fillMaxWidth()
              .clickable {
                // A click first moves real focus to the node if it is a target, then selects the
                // node's source range in the model when the payload carries a source location.
                node.requestFocusIfTarget()
                node.payload?.sourceLocation?.let {
                  inspectorModel.selectSourceRange(it)
                }
              }
              .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically
          ) {
            // Rows whose node has focus use a fixed purple colour; all other rows use the theme's
            // content colour.
            val color = if (node.hasFocus)
              Color(0xFF6200EE)
            else
              LocalContentColor.current
            val desc = when (node) {
              is FocusNode -> {
                // For target nodes, the row also shows the result of traversing to the next node.
                // A row reads as class name, owner component, trimmed source location, then the
                // optional " -> next" part.
                val target = if (node.isTarget)
                  " -> ${node.traverseFocus(FocusDirection.Next)}"
                else ""
                "${node::class.simpleName} ($${node.ownerID.toComponent()} ${trimmedLocation(node.payload?.sourceLocation)}$target)"
              }
              is FocusDataNode -> {
                node.data.toString()
              }
            }
            Text(desc, color = color)
          }
        }
      )
    }
  }

/**
 * Keeps only Default search results; any other FocusSearchResult kind gives null, and so does a
 * missing focus target.
 */
fun FocusNode.nextDefaultTraversalTarget(): FocusNode? {
  return (traverseFocus(FocusDirection.Next) as? FocusSearchResult.Default)?.focusTarget
}

/**
 * Layout tab showing the layout tree under layoutRoot. Selecting exactly one row highlights that
 * node in the inspected window.
 */
internal fun layoutTab(
  uiRoot: UIRoot,
  layoutRoot: LayoutNode,
  inspectorModel: UIInspectorModel,
): Tab<String> =
  Tab("Layout") {
    // The model is keyed by the UIRoot's hash code, so a new root rebuilds the tree, while another
    // layoutRoot under the same root keeps the old model.
    val layoutTreeModel = scope(uiRoot.hashCode()) {
      treeModel(layoutRoot.treeItem())
    }
    rememberCell {
      // Same pairing cell as in the focus tab, but it yields null while the tree model has no
      // value.
      if (layoutTreeModel.model() == null) return@rememberCell null
      inspectorModel.uiRoot.map {
          layoutRoot to it
      }
    }
    // With exactly one selected item, its LayoutNode is highlighted. With none or several
    // selected, an empty list is passed, which drops the highlight.
    rememberCell {
      layoutTreeModel.selectedItems.map { layoutTreeItems ->
        val layoutNode = layoutTreeItems.singleOrNull()
        inspectorModel.highlightNodes(layoutNode?.let { listOf(it.payload) } ?: emptyList())
      }
    }
    onDestroy {
      inspectorModel.clearHighlightNodes()
    }

    Column(modifier = Modifier.fillMaxWidth()) {
      TreeView(
        treeModel = layoutTreeModel,
        horizontalScrollToItemValue = null,
      )
    }
  }

/**
 * The node itself is the key and payload. Children are built lazily with the same two flags, so
 * each option applies at every depth. A row starts expanded only when auto-expand is on and focus
 * is somewhere in this node's layer.
 */
internal fun FocusNode.treeItem(
  showTransparentNodes: Boolean,
  autoExpandFocusedNodes: Boolean,
): TreeItem<FocusNode> =
  TreeItem<FocusNode>(
    key = this,
    payload = this,
    hasChildren = (if (showTransparentNodes) children else selectableChildrenAndData()).isNotEmpty(),
    expanded = autoExpandFocusedNodes && hasFocusInLayer(),
    children = {
      (if (showTransparentNodes) this@treeItem.children else this@treeItem.selectableChildrenAndData())
        .map { it.treeItem(showTransparentNodes, autoExpandFocusedNodes) }
    },
    renderer = { _, _ ->
      Text(this@treeItem.toString())
    }
  )

/** [trimmedLocation] of this location, in the receiver form the tree rows call. */
@JvmName("trimmedLocationOf")
internal fun Any?.trimmedLocation(): String = trimmedLocation(this)

// Keeps the trailing numeric segments of the location together with the first non-numeric segment before them.
internal fun trimmedLocation(debugLocation: Any?): String {
  // The location is compared as text split on '$'. A null location becomes "null" through
  // toString.
  val msg = debugLocation.toString()
  val segments = ArrayList<String>()
  // Segments are walked from the end, and the first non-numeric one is kept and then ends the
  // loop. For "a$b$12$3" this adds "3", "12", "b", which gives "b$12$3" once reversed. A string
  // with no '$' comes back whole.
  for (segment in msg.split('$').reversed()) {
    segments.add(segment)
    if (segment.toIntOrNull() == null) break
  }
  return segments.reversed().joinToString("$")
}

/**
 * Transparent nodes are replaced by their own selectable children, recursively. Target and Data
 * nodes are kept, and other node kinds are dropped. For example, a Transparent node holding two
 * Targets adds both Targets at this level.
 */
internal fun FocusNode.selectableChildrenAndData(): List<FocusNode> =
  children.flatMap { node ->
    when(node) {
      is FocusNode.Target -> listOf(node)
      is FocusNode.Transparent -> node.selectableChildrenAndData()
      is FocusNode.Data -> listOf(node)
      else -> emptyList()
    }
  }

/**
 * Layout rows are keyed by the node id, and their children are only turned into TreeItems when the
 * row asks for them.
 */
internal fun LayoutNode.treeItem(): TreeItem<LayoutNode> =
  TreeItem<LayoutNode>(
    key = id,
    payload = this,
    hasChildren = children.isNotEmpty(),
    children = {
      this@treeItem.children.map { it.treeItem() }
    },
    renderer = { _, _ ->
      Text(this@treeItem.toString())
    }
  )

/**
 * Accessibility rows start expanded, so the whole tree shows without clicking.
 */
internal fun AccessibilityNode.treeItem(): TreeItem<AccessibilityNode> =
  TreeItem(
    key = this,
    payload = this,
    hasChildren = !children.isEmpty(),
    expanded = true,
    children = {
      this@treeItem.children.map { it.treeItem() }
    },
    renderer = { _, _ ->
      Text(this@treeItem.toString())
    }
  )

/**
 * Builds one group of rows for a window. It starts with a "Window" header whose value is null,
 * then lists title, id, the window's render info rows and the device pixel ratio as text.
 */
@Composable
private fun NoriaContext.windowInfo(window: Window): List<Pair<String, String?>> {
  val info = mutableListOf<Pair<String, String?>>()
  info.add("Window" to null)
  info.add(
    "Title" to (windowPropertySubscription(
      WindowPropertyKeys.title,
      window,
    )!!.value as String)
  )
  info.add("Window Id" to window.windowId.toString())
  info.addAll(window.currentRenderInfo)
  info.add(
    "Device Pixel Ratio" to (windowPropertySubscription(
    WindowPropertyKeys.devicePixelRatio,
    window,
  )!!.value as Double).toString())
  return info
}

/**
 * Gives one group of runtime and library versions followed by one group per window. The Java
 * version falls back to "java.version" and then to "unknown" when a property is not set.
 */
@Composable
internal fun NoriaContext.collectRenderingInfo(): List<List<Pair<String, String?>>> {
  val wm = getCurrent(localWindowManager)
  val info = mutableListOf<List<Pair<String, String?>>>(listOf(
    "Skiko version" to Version.skiko,
    "Skia version" to Version.skia,
    "Java vendor" to System.getProperty("java.vendor"),
    "Java version" to System.getProperty("java.runtime.version", System.getProperty("java.version", "unknown"))
  ))
  // Uses the window manager's windows property when it is available, otherwise asks the window
  // manager for its windows directly.
  val windows = windowManagerPropertySubscription(
    WindowManagerPropertyKeys.windows
  )?.value ?: wm.getWindows()
  for (window in windows) {
    // Each window's rows are collected in a scope keyed by its windowId, so the per-window
    // subscriptions stay tied to that window rather than to its position in the list.
    scope(window.windowId) {
      info.add(windowInfo(window))
    }
  }
  return info
}

/**
 * Shows one chart per timing series. Each headline divides one second by the latest duration and
 * by the average duration, so a latest time of 16 ms shows as "62.5".
 */
internal fun fpsCharts(
  renderPerfMetrics: RenderPerfMetrics,
): Tab<String> = Tab("FPS charts") {
  Column(Modifier.fillMaxSize().padding(8.dp)) {
    // Local helper that puts 8 dp of space under each chart block.
    fun Modifier.first() = padding(bottom = 8.dp)

    Column(modifier = Modifier.first(), horizontalAlignment = Alignment.CenterHorizontally) {
      val current = 1.seconds / renderPerfMetrics.totalTime.last
      val avg = 1.seconds / renderPerfMetrics.totalTime.chronologicalOrderElementsIterator.average()
      FpsChart("Total time (ms)", "${"%.1f".format(current)} (avg ${"%.1f".format(avg)})", renderPerfMetrics.totalTime, Modifier.fillMaxWidth())
    }

    Column(modifier = Modifier.first(), horizontalAlignment = Alignment.CenterHorizontally) {
      val avg = 1.seconds / renderPerfMetrics.functionTime.chronologicalOrderElementsIterator.average()
      FpsChart("Function time (ms)", "${"%.1f".format(1.seconds / renderPerfMetrics.functionTime.last)} (avg ${"%.1f".format(avg)})", renderPerfMetrics.functionTime, Modifier.fillMaxWidth())
    }

    Column(modifier = Modifier.first(), horizontalAlignment = Alignment.CenterHorizontally) {
      val avg = 1.seconds / renderPerfMetrics.renderTime.chronologicalOrderElementsIterator.average()
      FpsChart("Render time (ms)", "${"%.1f".format(1.seconds / renderPerfMetrics.renderTime.last)} (avg ${"%.1f".format(avg)})", renderPerfMetrics.renderTime, Modifier.fillMaxWidth())
    }

    Column(modifier = Modifier.first(), horizontalAlignment = Alignment.CenterHorizontally) {
      val avg = 1.seconds / renderPerfMetrics.textureUploadTime.chronologicalOrderElementsIterator.average()
      FpsChart("Texture upload time (ms)", "${"%.1f".format(1.seconds / renderPerfMetrics.textureUploadTime.last)} (avg ${"%.1f".format(avg)})", renderPerfMetrics.textureUploadTime, Modifier.fillMaxWidth())
    }

    Column(modifier = Modifier.first(), horizontalAlignment = Alignment.CenterHorizontally) {
      val avg = 1.seconds / renderPerfMetrics.vulkanSemaphoreSyncTime.chronologicalOrderElementsIterator.average()
      FpsChart("Vulkan semaphore sync time (ms)", "${"%.1f".format(1.seconds / renderPerfMetrics.vulkanSemaphoreSyncTime.last)} (avg ${"%.1f".format(avg)})", renderPerfMetrics.vulkanSemaphoreSyncTime, Modifier.fillMaxWidth())
    }

    Column(modifier = Modifier.first(), horizontalAlignment = Alignment.CenterHorizontally) {
      val avg = 1.seconds / renderPerfMetrics.cpuSyncTime.chronologicalOrderElementsIterator.average()
      FpsChart("CPU sync time (ms)", "${"%.1f".format(1.seconds / renderPerfMetrics.cpuSyncTime.last)} (avg ${"%.1f".format(avg)})", renderPerfMetrics.cpuSyncTime, Modifier.fillMaxWidth())
    }
  }
}

internal fun renderingInfoTab(): Tab<String> = Tab("Rendering", content = renderingInfoTab)

/**
 * Both monitor lists are joined into a single group, so NodeInfo receives a list with one entry.
 */
internal fun monitorsInfoTab(): Tab<String> = Tab("Monitors") {
  NodeInfo(listOf(collectTechnicalMonitorInfo() + collectVnaMonitorInfo()))
}


/**
 * Integer rectangle with the node's window position as its top-left corner and its size as the
 * extent.
 */
internal fun LayoutNode.boundsInWindow() = IntRect(positionInWindow(), size)

/**
 * Builds the path from this node up to the root by recursing through parents. The root's path has
 * no parent.
 */
private fun LayoutNode.toTreePath(): TreePath =
  TreePath(node = id, parent = parent?.toTreePath())

/**
 * Adds the inspector's owner name to the action owners contributed in this scope.
 */
fun ContributionScope.registerUiInspectorAsActionOwner() {
  actionOwners { listOf(UI_INSPECTOR_ACTION_OWNER) }
}

/** A tab's content kept as a value ([renderingInfoTab]'s form): [body] as it is drawn in the tab. */
internal fun html(body: @Composable NoriaContext.() -> Unit): @Composable NoriaContext.() -> Unit = body
