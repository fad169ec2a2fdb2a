// Stand-in for the host's resizable layouts: proposed sizes, grow axes, resizable boxes, outsets, dialogs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package fleet.compose.theme.layout

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import fleet.compose.theme.Edge
import noria.NoriaContext
import noria.StateCell
import noria.ui.WithNoriaContext
import noria.ui.compose
import kotlin.math.roundToInt

/** A size a resizable box proposes; null sides follow the content. */
data class ProposedSize(val width: Dp? = null, val height: Dp? = null) {
  constructor(horizontal: Dp?) : this(horizontal, null)
  val horizontal: Dp? get() = width
  val vertical: Dp? get() = height
}

enum class GrowAxis { HORIZONTAL, VERTICAL }

data class ResizeState(val probableRect: Rect? = null, val enlarged: Boolean = false)

/** A box the user can resize by dragging [stickyBorders] (or [edges], [enabledEdges]), its size kept in [proposedSizeState] (or [size]). */
fun NoriaContext.Resizable(
  proposedSizeState: StateCell<ProposedSize>? = null,
  stickyBorders: Set<Edge> = emptySet(),
  modifier: Modifier = Modifier,
  initialSize: DpSize? = null,
  enabledEdges: Set<Edge>? = null,
  size: StateCell<ProposedSize>? = null,
  edges: Set<Edge>? = null,
  builder: NoriaContext.() -> Unit,
) = compose {
  val cell = proposedSizeState ?: size
  val proposed = cell?.value ?: ProposedSize(initialSize?.width, initialSize?.height)
  ResizableBox(modifier, edges ?: enabledEdges ?: stickyBorders, proposed.width, proposed.height, { dragged, horizontal ->
    cell?.update { if (horizontal) it.copy(width = dragged.width) else it.copy(height = dragged.height) }
  }) {
    WithNoriaContext { builder() }
  }
}

/** The positional form (`Resizable(modifier, state, edges) { ... }`) whose content is composable. */
fun NoriaContext.Resizable(
  modifier: Modifier,
  state: StateCell<ResizeState>,
  edges: Set<Edge>,
  content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) = compose {
  val density = LocalDensity.current
  val rect = with(density) { state.value.probableRect?.let { DpSize(it.width.toDp(), it.height.toDp()) } }
  ResizableBox(modifier, edges, rect?.width, rect?.height, { size, _ ->
    state.update { it.copy(probableRect = with(density) { Rect(0f, 0f, size.width.toPx(), size.height.toPx()) }) }
  }) { WithNoriaContext(content) }
}

/** The form whose initial size is a kept cell (null until a size is saved) and whose content is composable. */
fun NoriaContext.Resizable(
  initialSize: StateCell<DpSize?>,
  enabledEdges: Set<Edge>,
  modifier: Modifier = Modifier,
  content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) = compose {
  ResizableBox(modifier, enabledEdges, initialSize.value?.width, initialSize.value?.height, { size, _ -> initialSize.value = size }) { WithNoriaContext(content) }
}

/**
 * Draws [content] [width] wide and [height] high (a null one follows the content), with a handle along each of [edges]:
 * a drag on it gives [resize] the size the box takes with that edge where the pointer moved it (and whether it was a side's).
 */
@androidx.compose.runtime.Composable
private fun ResizableBox(modifier: Modifier, edges: Set<Edge>, width: Dp?, height: Dp?, resize: (DpSize, Boolean) -> Unit, content: @androidx.compose.runtime.Composable () -> Unit) {
  val density = LocalDensity.current
  val measured = remember { mutableStateOf(IntSize.Zero) }
  Box(modifier.then(if (width != null) Modifier.width(width) else Modifier).then(if (height != null) Modifier.height(height) else Modifier)
        .onSizeChanged { measured.value = it }) {
    content()
    Box(Modifier.matchParentSize()) {
      for (edge in edges) key(edge) {
        val horizontal = edge == Edge.Start || edge == Edge.End
        val sign = if (edge == Edge.Start || edge == Edge.Top) -1 else 1
        val drag = rememberDraggableState { delta ->
          val moved = (delta * sign).roundToInt()
          measured.value = measured.value.let { if (horizontal) IntSize((it.width + moved).coerceAtLeast(1), it.height) else IntSize(it.width, (it.height + moved).coerceAtLeast(1)) }
          resize(with(density) { DpSize(measured.value.width.toDp(), measured.value.height.toDp()) }, horizontal)
        }
        val handle = when (edge) {
          Edge.Start -> Modifier.align(Alignment.CenterStart).width(4.dp).fillMaxHeight()
          Edge.End -> Modifier.align(Alignment.CenterEnd).width(4.dp).fillMaxHeight()
          Edge.Top -> Modifier.align(Alignment.TopCenter).height(4.dp).fillMaxWidth()
          Edge.Bottom -> Modifier.align(Alignment.BottomCenter).height(4.dp).fillMaxWidth()
        }
        Box(handle.draggable(drag, if (horizontal) Orientation.Horizontal else Orientation.Vertical))
      }
    }
  }
}

/** The form that also tells along which axes the box grows with its content ([growAxes]); the content draws in a column. */
fun NoriaContext.Resizable(
  modifier: Modifier,
  size: StateCell<ProposedSize>,
  edges: Set<Edge>,
  growAxes: Set<GrowAxis>,
  content: androidx.compose.foundation.layout.NoriaColumnScope.() -> Unit,
) = Column(modifier, expand = false, content = { scope: ColumnScope -> (scope as androidx.compose.foundation.layout.NoriaColumnScope).content() })

/**
 * The form called on a box's scope that is also a rendering context (the one a rendering context's Box gives). Calls
 * that the forms above take keep to them.
 */
@kotlin.internal.LowPriorityInOverloadResolution
fun androidx.compose.foundation.layout.BoxScope.Resizable(
  size: StateCell<ProposedSize>,
  edges: Set<Edge>,
  builder: NoriaContext.() -> Unit,
) = (this as NoriaContext).Resizable(size = size, edges = edges, builder = builder)

fun Modifier.outset(start: Dp = 0.dp, top: Dp = 0.dp): Modifier = offset(-start, -top)

fun Modifier.topDialog(minWidth: Dp = 0.dp): Modifier = widthIn(min = minWidth)
