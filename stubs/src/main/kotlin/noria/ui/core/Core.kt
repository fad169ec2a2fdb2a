// Stand-in for the host's noria.ui.core: boundaries, scroll state, focus nodes, dialogs' results,
// window access and unit conversions.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package noria.ui.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import noria.ui.UiLayout
import noria.ui.composeContent
import noria.ui.withModifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.coroutines.CoroutineScope
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.ActionContext
import noria.model.FocusDataKey
import noria.windowManagement.api.Point
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager

/** Renders [body] as a unit that re-renders on its own when what it read changes. */
fun NoriaContext.boundary(body: @Composable NoriaContext.() -> Unit) = composeContent(Modifier, UiLayout.Box, body)

@JvmName("boundaryFn")
fun <F : (NoriaContext) -> Unit> NoriaContext.boundary(body: F) = body(this)

@JvmName("boundaryOf")
fun boundary(context: NoriaContext, body: (NoriaContext) -> Unit) = body(context)

// ---- what started an interaction
enum class Initiator { MouseEvent, KeyboardEvent, AppMenu, Accessibility, Reactivity }

// ---- scrolling
enum class ScrollDirection {
  VERTICAL, HORIZONTAL, BOTH;

  companion object {
    val Vertical: ScrollDirection get() = VERTICAL
    val Horizontal: ScrollDirection get() = HORIZONTAL
  }
}

enum class ScrollHandlingPolicy { DEFAULT, ALWAYS_HORIZONTAL, ALWAYS_VERTICAL }

/** A pixel count (device pixels). */
@JvmInline
value class Px(val value: Int)

val Int.px: Px get() = Px(this)

/** A scroll position: what it is anchored to and the offset from it. */
data class Scroll(val anchor: Any? = null, val offset: Px = Px(0))

/** Where the view is scrolled to ([position] from the content's start), the content's size and the visible part's, once known. */
data class ScrollState(
  val scroll: Scroll = Scroll(),
  val position: DpOffset = DpOffset.Zero,
  val scrollSize: androidx.compose.ui.unit.DpSize? = null,
  val viewportSize: androidx.compose.ui.unit.DpSize? = null,
) {
  /** The scroll offset (the position under the name the callers use). */
  val offset: DpOffset get() = position

  /** This state with the offset replaced. */
  fun copy(offset: DpOffset): ScrollState = copy(position = offset)

  /** Where the content's top is in the view, in dp: above its top (negative) by as much as it is scrolled down. */
  val value: Float get() = -position.y.value

  companion object {
    fun empty(): ScrollState = ScrollState()
  }
}

/** A view of [state] with the direction reversed. */
fun NoriaContext.reversedScrollState(state: StateCell<ScrollState>, reverseX: Boolean, reverseY: Boolean): StateCell<ScrollState> = state

val defaultScrollBarThickness: Dp = 10.dp
val thinScrollBarThickness: Dp = 6.dp
fun NoriaContext.hoverScrollBarThickness(): Dp = 10.dp

inline fun NoriaContext.scrollAnchorPreserver(state: StateCell<ScrollState>, body: NoriaContext.() -> Unit) = body(this)

inline fun NoriaContext.scrollPropagationBlocker(body: NoriaContext.() -> Unit) = body(this)

inline fun NoriaContext.scrollCore(
  direction: ScrollDirection = ScrollDirection.VERTICAL,
  scrollStateModel: StateCell<ScrollState>? = null,
  propagate: noria.model.Propagate? = null,
  state: StateCell<ScrollState>? = null,
  builder: NoriaContext.() -> Unit,
) {
  // A vertical scroll core is a viewport: in a column it takes the height the column's other children leave; it scrolls
  // its content by the state it is given.
  val scrolled = scrollStateModel ?: state
  if (direction != ScrollDirection.VERTICAL || (scrolled == null && this !is androidx.compose.foundation.layout.NoriaColumnScope)) builder(this)
  else {
    val inner = noria.NoriaContextImpl(noriaState, compositionLocals)
    inner.builder()
    val weight = if (this is androidx.compose.foundation.layout.NoriaColumnScope) with(this as androidx.compose.foundation.layout.ColumnScope) { Modifier.weight(1f) } else Modifier
    emit(noria.ui.UiNode.Group(weight.scrolledBy(scrolled), UiLayout.Box, inner.nodes))
  }
}

/** The scroll core whose content is a composable function of the context it is drawn in. */
@androidx.compose.runtime.Composable
@kotlin.internal.LowPriorityInOverloadResolution
fun NoriaContext.scrollCore(
  direction: ScrollDirection = ScrollDirection.VERTICAL,
  propagate: noria.model.Propagate? = null,
  state: StateCell<ScrollState>? = null,
  content: @androidx.compose.runtime.Composable (NoriaContext) -> Unit,
) {
  if (direction != ScrollDirection.VERTICAL || state == null) content(this) else withModifier(Modifier.scrolledBy(state)) { content(this) }
}

/** A turn of the mouse wheel by one notch scrolls about three lines. */
private val wheelNotch: Dp = 60.dp

/**
 * What a vertical scroll core does to its content: shows the part [state]'s position is scrolled to, in the room the
 * core is given (its content as high as it likes), keeps the sizes of both in [state], and scrolls by the mouse wheel
 * within the content (unless a scrollable inside it took the turn).
 */
@PublishedApi
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
internal fun Modifier.scrolledBy(state: StateCell<ScrollState>?): Modifier = if (state == null) this else clipToBounds()
  .onPointerEvent(PointerEventType.Scroll) { event ->
    if (event.changes.any { it.isConsumed }) return@onPointerEvent
    val s = state.value
    val max = ((s.scrollSize?.height ?: 0.dp) - (s.viewportSize?.height ?: 0.dp)).coerceAtLeast(0.dp)
    val y = (s.position.y + wheelNotch * event.changes.first().scrollDelta.y).coerceIn(0.dp, max)
    if (y != s.position.y) state.update { it.copy(position = it.position.copy(y = y)) }
  }
  .layout { measurable, constraints ->
    val content = measurable.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
    val height = if (constraints.hasBoundedHeight) constraints.maxHeight else content.height
    val viewport = DpSize(content.width.toDp(), height.toDp())
    val all = DpSize(content.width.toDp(), content.height.toDp())
    // A position past the content's end (the content got shorter: an undo of a long paste) goes back to the end.
    val y = state.value.position.y.coerceAtMost((all.height - viewport.height).coerceAtLeast(0.dp))
    if (state.value.viewportSize != viewport || state.value.scrollSize != all || y != state.value.position.y)
      state.update { it.copy(position = it.position.copy(y = y), viewportSize = viewport, scrollSize = all) }
    layout(content.width, height) { content.place(0, -y.roundToPx()) }
  }

// ---- focus
/** A node of the focus tree. */
sealed class FocusNode {
  open val debugName: String get() = javaClass.simpleName
  open val debugLocation: String get() = ""
  open val isLayerRoot: Boolean get() = false
  open val modal: Boolean get() = false
  open val detached: Boolean get() = false
  open val layerIndex: Int get() = 0
  open val selectedNode: FocusNode? get() = null
  open val children: List<FocusNode> get() = emptyList()
  open val state: String get() = "inactive"
  open val debugChildrenLayoutIDs: List<noria.ID<LayoutNode>> get() = emptyList()
  open val meta: fleet.util.openmap.BoundedOpenMap<fleet.compose.foundation.MetaData, Any> get() = fleet.util.openmap.BoundedOpenMap.empty()
  /** The component that made this node. */
  open val ownerID: OwnerID get() = OwnerID(0)
  /** What the node was made with: where in the source. */
  open val payload: Payload? get() = null

  /** The id of a component; [toComponent] gives it as the component's number. */
  data class OwnerID(val value: Long) {
    fun toComponent(): Long = value
  }

  class Payload(val sourceLocation: Any? = null)

  class Root : FocusNode() {
    override val isLayerRoot: Boolean get() = true
  }

  class Target(val canFocus: Boolean = true) : FocusNode() {
    /** The node's focus properties. */
    val properties: Properties get() = Properties(canFocus)
  }

  /** What a target allows: [canFocus] whether it takes focus. */
  class Properties(val canFocus: Boolean)

  /** A node that only groups its children; it takes no focus itself. */
  class Transparent : FocusNode()

  /** A node that provides focus data: [data] writes it into the context it gets. */
  class Data(val data: (fleet.compose.foundation.FocusDataContext) -> Unit = {}) : FocusNode()

  /** Whether this node can itself take focus. */
  val isTarget: Boolean get() = this is Target

  /** Whether this node holds the focus. */
  open val hasFocus: Boolean get() = false

  /** Asks for the focus to move to this node. */
  fun requestFocus() {}

  fun hasFocusInLayer(): Boolean = false
  fun nextDefaultTraversalTarget(): FocusNode? = null
}

fun FocusNode.hasFocusInLayer(): Boolean = this.hasFocusInLayer()

sealed class FocusSearchResult {
  class Default(val focusTarget: FocusNode?) : FocusSearchResult()
  object NotFound : FocusSearchResult()
}

fun FocusNode.traverseFocus(direction: androidx.compose.ui.focus.FocusDirection): FocusSearchResult = FocusSearchResult.NotFound

/** The focus node of the element this context renders. */
val NoriaContext.focusNode: FocusNode get() = FocusNode.Target()

fun NoriaContext.focusState(): androidx.compose.ui.focus.FocusState? = null

/** The focus state of where [context] renders, as a cell (none known to the stand-in). */
fun focusState(context: NoriaContext): noria.Cell<androidx.compose.ui.focus.FocusState?> = noria.ConstantCell(null)

// ---- dialogs
sealed class AlertDialogActionType {
  object Confirm : AlertDialogActionType()
  object Cancel : AlertDialogActionType()
  class Custom(val name: String) : AlertDialogActionType()
}

sealed class AlertDialogAction(val title: String, val type: AlertDialogActionType) {
  class Confirm(title: String, val isDestructive: Boolean = false) : AlertDialogAction(title, AlertDialogActionType.Confirm)
  class Cancel(title: String) : AlertDialogAction(title, AlertDialogActionType.Cancel)
  class Custom(title: String) : AlertDialogAction(title, AlertDialogActionType.Custom(title))
}

data class AlertDialogResult(val type: AlertDialogActionType, val doNotAsk: Boolean = false)

/** The "do not ask again" box of a dialog. */
class DoNotAsk(val text: String = "Do not ask again", initial: Boolean = false) {
  var value: Boolean = initial
}

object NoriaLogger {
  val logger: KLogger = KLoggers.logger(NoriaLogger::class)
}

// ---- off the render loop
/** What code running off the render loop (in a coroutine) sees. */
interface OffshoreContext : ReadScope, CoroutineScope

/** Keys overlays are hosted under. */
interface OverlayHostKey

object MainOverlayHost : OverlayHostKey

// ---- windows
val LocalWindow = staticCompositionLocalOf<Window> { error("no window") }

val NoriaContext.window: Window get() = getCurrent(LocalWindow)

val windowActionDataKey: FocusDataKey<Window, Window> = noria.model.LastAppearedDataKey("window")

val windowHeaderHeight: Dp = 40.dp

val WindowManager.supportsWindowDragging: Boolean get() = this.supportsWindowDragging

fun NoriaContext.actionContext(): ActionContext = ActionContext()

/** The action context of what has the focus at [node] (here the plain context: focus nodes carry no data). */
fun actionContext(focusNode: FocusNode): ActionContext = ActionContext()

// ---- units
fun Density.toDp(px: Int): Dp = px.toDp()
fun Density.toDp(px: Float): Dp = px.toDp()
fun Int.toDp(): Dp = this.dp
fun Float.toDp(): Dp = this.dp
/** [px] pixels at [scale] pixels per dp. */
fun toDp(px: Int, scale: Float): Dp = (px / scale).dp
fun Offset.toDpOffset(scale: Float = 1f): DpOffset = DpOffset((x / scale).dp, (y / scale).dp)

/** A window's point (in pixels) in dp at [scale]. */
fun noria.windowManagement.api.Point.toDpOffset(scale: Float = 1f): DpOffset = DpOffset((x / scale).dp, (y / scale).dp)
fun DpOffset.toWindowManagementPoint(scale: Float): Point = Point(x.value * scale, y.value * scale)
