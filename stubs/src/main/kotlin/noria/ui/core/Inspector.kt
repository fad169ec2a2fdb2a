// Stand-in for the host's render-tree introspection: roots, layout nodes, perf metrics, window data,
// subscriptions to window and window-manager events and properties.
package noria.ui.core

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import noria.Cell
import noria.NoriaContext
import noria.SimpleStateCell
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.EventPayload
import noria.windowManagement.api.PropertyKey
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager

/** The root of a window's render tree. */
class UIRoot(val window: Window? = null, val focusRoot: FocusNode = FocusNode.Root())

/** A node of the layout tree. */
class LayoutNode(
  val id: noria.ID<LayoutNode> = noria.ID(0),
  val children: List<LayoutNode> = emptyList(),
  val size: IntSize = IntSize.Zero,
  val position: IntOffset = IntOffset.Zero,
  val parent: LayoutNode? = null,
  val debugName: String = "",
)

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

/** A window's data as the render tree sees it. */
data class WindowData(val window: Window, val focused: Boolean = false)

/** Where drawing goes: a canvas with a density. */
class RenderContext(val canvas: Any?, val density: Density)

fun Modifier.markTestSubtree(name: String): Modifier = this

/** Handles events of this context's window. */
fun NoriaContext.windowSubscription(handler: (Event<out EventPayload>) -> EventHandlerResult) {}

fun NoriaContext.subscription(handler: (Event<out EventPayload>) -> EventHandlerResult) {}

fun <T> NoriaContext.windowPropertySubscription(key: PropertyKey<T>, window: Window): Cell<T?> = SimpleStateCell(window[key])

fun <T> NoriaContext.windowManagerPropertySubscription(key: PropertyKey<T>): Cell<T?> = SimpleStateCell(WindowManager.instance[key])
