// Stand-in for the host's shared component options: layout styles, popups' placing and focus, scroll
// containers, drag and drop state, toasts.
package noria.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.Key
import fleet.util.openmap.MutableBoundedOpenMap
import kotlinx.collections.immutable.persistentHashMapOf
import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate
import noria.ui.UiLayout
import noria.ui.composeContent
import noria.ui.compose
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.ui.unit.sp
import noria.ui.core.ScrollDirection
import noria.ui.core.ScrollHandlingPolicy
import noria.ui.core.ScrollState

// ---- experimental layout styles
enum class TabsStyle { Old, NewDynamic }
enum class TreeItemStyle { Rectangular, RoundWithoutRightClipping }
enum class SplitterStyle { Full, Highlight }
enum class ScrollbarStyle { Rectangular, Round }
enum class MenuItemsStyle { Rectangular, Round }
enum class ListItemsStyle { Rectangular, Round }
enum class MainToolbar { Old, New }

object IslandsLayoutLocals {
  val LocalSplitterStyle = staticCompositionLocalOf { SplitterStyle.Full }
  val LocalTreeItemStyle = staticCompositionLocalOf { TreeItemStyle.Rectangular }
  val LocalScrollbarStyle = staticCompositionLocalOf { ScrollbarStyle.Rectangular }
  val LocalMainToolbarStyle = staticCompositionLocalOf { MainToolbar.Old }
  @get:JvmName("getLocalMainToolbarStyleLower")
  val localMainToolbarStyle get() = LocalMainToolbarStyle
  val LocalTabsStyle = staticCompositionLocalOf { TabsStyle.Old }
  val LocalListItemsStyle = staticCompositionLocalOf { ListItemsStyle.Rectangular }
  val LocalMenuItemsStyle = staticCompositionLocalOf { MenuItemsStyle.Rectangular }
  val UseRoundedSelection = staticCompositionLocalOf { false }
}

// ---- popups
enum class PopupPlace { Top, Bottom, Left, Right }
enum class PopupDirection { LeftToRight, RightToLeft, TopToBottom, BottomToTop }
enum class PopupFocusPolicy { Modal, CloseOnUnfocus, NonFocusable }
enum class PopupConstraints { None, ParentWidth, AtLeastParentWidth }

data class PopupPosition(
  val place: PopupPlace = PopupPlace.Bottom,
  val direction: PopupDirection = PopupDirection.LeftToRight,
  val offset: DpOffset = DpOffset.Zero,
  val position: DpOffset? = null,
)

/** The position named by its [position] (the side of the anchor it opens on). */
fun PopupPosition(position: PopupPlace, offset: DpOffset = DpOffset.Zero, direction: PopupDirection = PopupDirection.LeftToRight): PopupPosition =
  PopupPosition(place = position, direction = direction, offset = offset)

/** Popups of one group close each other. */
data class PopupExclusivityGroupId(val id: Any?)

// ---- scrolling
enum class ScrollBarVisibility { SHOW, ALWAYS, NEVER, NEVER_VISIBLE, ALWAYS_VISIBLE, SHOW_ON_HOVER }

/**
 * The visibility of a scroll container's bars from three flags: whether the vertical bar shows, whether the horizontal
 * bar shows, and whether a shown bar stays visible (else it shows on hover).
 */
fun ScrollBarVisibility(vertical: Boolean, horizontal: Boolean, alwaysVisible: Boolean): ScrollBarVisibility = when {
  !vertical && !horizontal -> ScrollBarVisibility.NEVER
  alwaysVisible -> ScrollBarVisibility.ALWAYS_VISIBLE
  else -> ScrollBarVisibility.SHOW_ON_HOVER
}

/** Renders [content] in a scroll container. */
fun NoriaContext.scroll(
  direction: ScrollDirection = ScrollDirection.VERTICAL,
  scrollState: StateCell<ScrollState>? = null,
  state: StateCell<ScrollState>? = null,
  scrollBarVisibility: ScrollBarVisibility = ScrollBarVisibility.SHOW,
  handlingPolicy: ScrollHandlingPolicy = ScrollHandlingPolicy.DEFAULT,
  barThickness: Dp? = null,
  modifier: Modifier = Modifier,
  propagate: Propagate? = null,
  scrollBarThickness: Dp? = null,
  paddingEnd: Dp = 0.dp,
  content: @Composable NoriaContext.() -> Unit,
) = emitScroll(direction, modifier, content, state = scrollState ?: state)

/**
 * The form whose scroll position lives in [scrollStateCell]; [content] scrolls in [direction]. An editor in it takes at
 * least the viewport's height ([LocalScrollViewportHeight]), as the host's editor fills the viewport it scrolls in; at its
 * end, the view stays there as the content grows (a terminal's new output and prompt show).
 */
fun NoriaContext.scroll(
  direction: ScrollDirection,
  scrollStateCell: StateCell<ScrollState>,
  modifier: Modifier = Modifier,
  content: @Composable NoriaContext.() -> Unit,
) = emitScroll(direction, modifier, content, viewportHeight = true, followEnd = true)

/** The height of the viewport of the scroll that an editor is drawn in (see [scroll]); 0 where none tells it. */
val LocalScrollViewportHeight = staticCompositionLocalOf { 0.dp }

/** Scrolls the vertical scroll drawn around to the place of the content it is given, once laid out (a ScrollTarget's scrollTo). */
val LocalScrollTo = staticCompositionLocalOf<((() -> LayoutCoordinates?) -> Unit)?> { null }

private fun NoriaContext.emitScroll(direction: ScrollDirection, modifier: Modifier, content: @Composable NoriaContext.() -> Unit,
                                    viewportHeight: Boolean = false, state: StateCell<ScrollState>? = null, followEnd: Boolean = false) =
  emit(noria.ui.UiNode.Composed {
    val s = rememberScrollState()
    val vertical = direction != ScrollDirection.HORIZONTAL
    if (followEnd && vertical) LaunchedEffect(s) {
      // the end the view was at when the content grew: there, it goes to the new end
      var end = 0
      snapshotFlow { s.maxValue }.filter { it != Int.MAX_VALUE }.collect { max -> if (s.value >= end) s.scrollTo(max); end = max }
    }
    if (state != null && vertical) {
      // The scroll goes where its state is set to, and keeps its position there.
      val density = LocalDensity.current
      val y = with(density) { state.value.position.y.roundToPx() }
      LaunchedEffect(y) { if (s.value != y) s.scrollTo(y) }
      LaunchedEffect(s, state) {
        snapshotFlow { s.value }.drop(1).collect { px ->
          val dp = with(density) { px.toDp() }
          if (state.value.position.y != dp) state.update { it.copy(position = it.position.copy(y = dp)) }
        }
      }
    }
    val laidOut = remember { arrayOfNulls<LayoutCoordinates>(1) }
    val coroutines = rememberCoroutineScope()
    val scrollTo: (() -> LayoutCoordinates?) -> Unit = { place ->
      coroutines.launch {
        withFrameNanos {}
        val c = laidOut[0]
        val p = place()
        if (c != null && p != null && c.isAttached && p.isAttached) s.scrollTo(c.localPositionOf(p, Offset.Zero).y.roundToInt())
      }
    }
    val m = (if (vertical) modifier.verticalScroll(s) else modifier.horizontalScroll(s)).onGloballyPositioned { laidOut[0] = it }
    val body: @Composable () -> Unit = {
      androidx.compose.foundation.layout.Box(m) {
        CompositionLocalProvider(LocalScrollTo provides scrollTo.takeIf { vertical }) {
          noria.ui.RenderNodes(noria.NoriaContextImpl(null, androidx.compose.runtime.currentComposer.currentCompositionLocalMap).also { it.content() }.nodes)
        }
      }
    }
    if (!viewportHeight) body()
    else androidx.compose.foundation.layout.BoxWithConstraints(propagateMinConstraints = true) {
      val height = if (constraints.hasBoundedHeight) maxHeight else 0.dp
      androidx.compose.runtime.CompositionLocalProvider(LocalScrollViewportHeight provides height) { body() }
    }
  })

@JvmName("scrollFn")
fun <F : (NoriaContext) -> Unit> NoriaContext.scroll(
  direction: ScrollDirection = ScrollDirection.VERTICAL,
  scrollState: StateCell<ScrollState>? = null,
  state: StateCell<ScrollState>? = null,
  scrollBarVisibility: ScrollBarVisibility = ScrollBarVisibility.SHOW,
  modifier: Modifier = Modifier,
  content: F,
) = group(modifier, UiLayout.Box) { content(this) }

/** [state] seen from the other end: the position counts from the end of the content (e.g. a view scrolled to the bottom at 0). */
fun invertedScroll(state: StateCell<ScrollState>): StateCell<ScrollState> {
  fun invert(s: ScrollState) =
    s.copy(position = s.position.copy(y = ((s.scrollSize?.height ?: 0.dp) - (s.viewportSize?.height ?: 0.dp) - s.position.y).coerceAtLeast(0.dp)))
  return noria.DerivedStateCell({ invert(state.value) }) { f -> state.update { invert(f(invert(it))) } }
}

fun adjustVerticalScrollToPadding(state: ScrollState, padding: Dp): ScrollState = state

/**
 * The vertical scroll of content under the panels laid out at [panelsCoordinates]: the stand-in's scroll cores keep no
 * offset of their own to shift, so it is [scrollState] itself.
 */
fun adjustVerticalScrollToPadding(
  panelsCoordinates: androidx.compose.runtime.State<androidx.compose.ui.layout.LayoutCoordinates?>,
  scrollState: StateCell<ScrollState>,
): StateCell<ScrollState> = scrollState

// ---- drag and drop
/** The drag and drop state of a window. */
sealed class DnDRoot {
  object Idle : DnDRoot()
  data class Drag(
    val data: BoundedOpenMap<DnDRoot, Any> = MutableBoundedOpenMap(persistentHashMapOf()),
    val isOutDroppable: Boolean = false,
    /** Keeps the dragged thumbnail's offset within bounds (none when null). */
    val bounds: ((androidx.compose.ui.unit.DpOffset) -> androidx.compose.ui.unit.DpOffset)? = null,
    /** What runs when the drag ends over a droppable. */
    val onFinishInDroppable: () -> Unit = {},
  ) : DnDRoot() {
    fun onFinishOutDroppable() {}

    /** This drag with [data], its thumbnail's offset passed through [offsetTransform] (the name some callers give [bounds]). */
    fun copy(data: BoundedOpenMap<DnDRoot, Any> = this.data, offsetTransform: (androidx.compose.ui.unit.DpOffset) -> androidx.compose.ui.unit.DpOffset): Drag =
      copy(data = data, bounds = offsetTransform)
  }
}

enum class DragDirection { HORIZONTAL, VERTICAL }

/** The window a drag started in. */
object SourceWindowIdKey : Key<Long, DnDRoot>

/** A thumbnail shown while dragging. */
object ThumbnailKey : Key<Any, DnDRoot>

/** The drag-and-drop state of the window (idle where no window provides one). */
val LocalDnD = staticCompositionLocalOf<StateCell<DnDRoot>> { noria.SimpleStateCell(DnDRoot.Idle) }
@get:JvmName("getLocalDnDLower")
val localDnD get() = LocalDnD

// ---- focus targets
/** The scope of content rendered inside a focus target. */
open class FocusTargetScope(val context: NoriaContext) : NoriaContext by context {
  /** The focus of the target: the stand-in tracks none, so it is never focused. */
  open val focusState: FocusState get() = Unfocused

  private object Unfocused : FocusState {
    override val isFocused get() = false
    override val hasFocus get() = false
    override val isCaptured get() = false
  }
}

/**
 * A focus target drawn in [context]: focused by [focusRequester], telling [onFocusChanged] of its focus; [content] draws
 * in the target's scope.
 */
@JvmName("FocusTargetScopeTelling")
fun FocusTargetScope(
  context: NoriaContext,
  focusRequester: androidx.compose.ui.focus.FocusRequester,
  onFocusChanged: (FocusState) -> Unit,
  content: @Composable (FocusTargetScope) -> Unit,
) = context.composeContent(Modifier.focusRequester(focusRequester).onFocusChanged(onFocusChanged).focusTarget()) {
  content(FocusTargetScope(this))
}

/**
 * The focus target that [focusRequester] focuses, drawn in [context]: [content] renders in its scope, whose focus state is
 * what [focusState] tells (unfocused while it tells nothing).
 */
fun FocusTargetScope(
  context: NoriaContext,
  focusRequester: androidx.compose.ui.focus.FocusRequester,
  focusState: () -> FocusState?,
  content: @Composable (FocusTargetScope) -> Unit,
) {
  val stateOf = focusState
  context.composeContent(Modifier.focusRequester(focusRequester).focusTarget()) {
    content(object : FocusTargetScope(this) {
      override val focusState: FocusState get() = stateOf() ?: super.focusState
    })
  }
}

// ---- toasts
enum class ToastStyle { SMALL, BIG }

class Toast(val text: String, val style: ToastStyle = ToastStyle.SMALL)

/** A toast showing [text]: a dark rounded box with light text, the big style in a larger type. */
fun NoriaContext.Toast(text: String, style: ToastStyle = ToastStyle.SMALL) = compose {
  androidx.compose.foundation.layout.Box(
    Modifier.background(Color(0xE0202124), RoundedCornerShape(6.dp)).padding(horizontal = 12.dp, vertical = 8.dp)
  ) {
    BasicText(text, style = TextStyle(color = Color.White, fontSize = if (style == ToastStyle.BIG) 18.sp else 13.sp))
  }
}
