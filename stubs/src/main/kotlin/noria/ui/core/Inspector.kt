// Stand-in for the host's render-tree introspection: roots, layout nodes, perf metrics, window data,
// subscriptions to window and window-manager events and properties.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package noria.ui.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.round
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.layout.LayoutInfo
import fleet.compose.foundation.input.contentNode
import noria.Cell
import noria.NoriaContext
import noria.SimpleStateCell
import noria.ui.withModifier
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.EventPayload
import noria.windowManagement.api.PropertyKey
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp

/** The root of a window's render tree. */
class UIRoot(val window: Window? = null, val focusRoot: FocusNode = FocusNode.Root())

/**
 * A node of the layout tree: as given, or, made for a [window], the root of the window's content as it is laid out now
 * (its children, size and place in the window are those of the content's layouts, each named by what lays it out and
 * the text it shows).
 */
class LayoutNode(
  val id: noria.ID<LayoutNode> = noria.ID(0),
  children: List<LayoutNode> = emptyList(),
  size: IntSize = IntSize.Zero,
  position: IntOffset = IntOffset.Zero,
  val parent: LayoutNode? = null,
  val debugName: String = "",
  private val window: Window? = null,
) {
  private val given = Triple(children, size, position)
  private var info: LayoutInfo? = null

  private constructor(info: LayoutInfo, parent: LayoutNode) : this(noria.ID(info.semanticsId.toLong()), parent = parent, debugName = nameOf(info)) {
    this.info = info
  }

  /** The layout this node is: its own, else the root of its window's content (while the window draws it). */
  private fun laidOut(): LayoutInfo? =
    info ?: window?.contentNode()?.takeIf { it.node.isAttached }?.let { generateSequence<LayoutInfo>(it.requireLayoutNode()) { n -> n.parentInfo }.last() }

  val children: List<LayoutNode>
    get() {
      val layout = laidOut() ?: return given.first
      val children = (layout as androidx.compose.ui.node.LayoutNode).zSortedChildren.asMutableList()
      return children.filter { child -> child.isPlaced }.map { child -> LayoutNode(child, this) }
    }

  val size: IntSize
    get() {
      val layout = laidOut() ?: return given.second
      return IntSize(layout.width, layout.height)
    }

  val position: IntOffset
    get() {
      val layout = laidOut() ?: return given.third
      return if (layout.isAttached) layout.coordinates.positionInWindow().round() else given.third
    }

  /** The node as the inspector lists it: its name, where it is and its size. */
  fun toHuman(): String = "${debugName.ifEmpty { "node" }} (${position.x}, ${position.y}, ${size.width}x${size.height})"

  override fun toString(): String = toHuman()
}

/** What lays [info] out (its measure policy's kind, "Layout" for an unnamed one), with the text it shows. */
private fun nameOf(info: LayoutInfo): String {
  val node = info as? androidx.compose.ui.node.LayoutNode
  val kind = node?.measurePolicy?.javaClass?.simpleName?.removeSuffix("MeasurePolicy")
  val text = node?.semanticsConfiguration?.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }?.joinToString { it.text }
  return kind.takeUnless { it.isNullOrEmpty() || it.contains('$') }.orEmpty().ifEmpty { "Layout" } + (text?.let { " \"$it\"" } ?: "")
}

fun LayoutNode.positionInWindow(): IntOffset = position

class RenderPerfMetrics {
  var framesRendered: Long = 0
  var lastFrameMillis: Long = 0
  val totalTime: PerfSamples = PerfSamples()
  val functionTime: PerfSamples = PerfSamples()
  val renderTime: PerfSamples = PerfSamples()
  val textureUploadTime: PerfSamples = PerfSamples()
  val vulkanSemaphoreSyncTime: PerfSamples = PerfSamples()
  val cpuSyncTime: PerfSamples = PerfSamples()
}

/** The last [capacity] durations of one step of drawing a frame, oldest first. */
class PerfSamples(val capacity: Int = 120) {
  private val samples = ArrayDeque<kotlin.time.Duration>()

  fun add(sample: kotlin.time.Duration) {
    if (samples.size == capacity) samples.removeFirst()
    samples.addLast(sample)
  }

  /** The latest sample; zero before the first frame. */
  val last: kotlin.time.Duration get() = samples.lastOrNull() ?: kotlin.time.Duration.ZERO

  val chronologicalOrderElementsIterator: Samples get() = Samples(samples.toList())

  class Samples(val elements: List<kotlin.time.Duration>) : Iterable<kotlin.time.Duration> {
    override fun iterator(): Iterator<kotlin.time.Duration> = elements.iterator()

    /** The mean of the samples; zero when there are none. */
    fun average(): kotlin.time.Duration =
      if (elements.isEmpty()) kotlin.time.Duration.ZERO
      else elements.fold(kotlin.time.Duration.ZERO) { acc, d -> acc + d } / elements.size
  }
}

/** A window's data as the render tree sees it: the native window, the root of its render tree and its layout root. */
data class WindowData(val window: Window, val ui: UIRoot, val layout: LayoutNode)

/** Where drawing goes: a canvas with a density. */
class RenderContext(val canvas: Any?, val density: Density) {
  /** The canvas (the name some callers read it by). */
  val _canvas: Any? get() = canvas

  /** [Dp] to pixels at this context's density (`context.run { 4.dp.roundToPx() }`). */
  fun androidx.compose.ui.unit.Dp.roundToPx(): Int = with(density) { this@roundToPx.roundToPx() }
  fun androidx.compose.ui.unit.Dp.toPx(): Float = with(density) { this@toPx.toPx() }
}

fun Modifier.markTestSubtree(name: String): Modifier = this

/** Renders [content] as the subtree tests find under [name]. */
fun NoriaContext.markTestSubtree(name: String, content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit) =
  withModifier(Modifier.markTestSubtree(name), content)

/** Handles events of this context's window. */
fun NoriaContext.windowSubscription(handler: (Event<out EventPayload>) -> EventHandlerResult) {}

fun NoriaContext.subscription(handler: (Event<out EventPayload>) -> EventHandlerResult) {}

fun <T> NoriaContext.windowPropertySubscription(key: PropertyKey<T>, window: Window): Cell<T?> = SimpleStateCell(window[key])

fun <T> NoriaContext.windowManagerPropertySubscription(key: PropertyKey<T>): Cell<T?> = SimpleStateCell(WindowManager.instance[key])

/**
 * A top-level window of its own rendering [content]: a Compose Desktop window of [size] at [position] titled [title];
 * [onWindowClosed] runs when it is closed. The screen, properties, overlay debounce and rendering API are the host's
 * (the stand-in draws on the default screen with Compose). It takes no keyboard focus (keys stay on the window's key path) and stays over the window.
 */
@androidx.compose.runtime.Composable
fun NoriaContext.window(
  size: noria.windowManagement.api.Size,
  position: noria.windowManagement.api.Point,
  screenId: String? = null,
  title: String = "",
  properties: Map<PropertyKey<*>, Any?> = emptyMap(),
  overlayDebouncePeriod: kotlin.time.Duration = kotlin.time.Duration.ZERO,
  renderingApi: noria.windowManagement.extensions.RenderApis? = null,
  onWindowClosed: () -> Unit = {},
  content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) {
  var open by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(true) }
  if (!open) return
  val state = androidx.compose.ui.window.rememberWindowState(
    size = androidx.compose.ui.unit.DpSize(size.width.dp, size.height.dp),
    position = androidx.compose.ui.window.WindowPosition(position.x.dp, position.y.dp),
  )
  androidx.compose.ui.window.Window(onCloseRequest = { open = false; onWindowClosed() }, state = state, title = title, focusable = false, alwaysOnTop = true) {
    // The window's background is the theme's, under all of it, as the window's own content draws it under what it lays out.
    val background = fleet.compose.theme.CurrentTheme.theme[fleet.compose.theme.keys.ThemeKeys.backgroundPrimary]
    androidx.compose.foundation.layout.Box(Modifier.fillMaxSize().background(background)) { noria.ui.WithNoriaContext(content) }
  }
}
