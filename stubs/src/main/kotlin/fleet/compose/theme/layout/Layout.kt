// Stand-in for the host's resizable layouts: proposed sizes, grow axes, resizable boxes, outsets, dialogs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package fleet.compose.theme.layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.compose.theme.Edge
import noria.NoriaContext
import noria.StateCell
import noria.ui.UiLayout
import noria.ui.composeContent

/** A size a resizable box proposes; null sides follow the content. */
data class ProposedSize(val width: Dp? = null, val height: Dp? = null) {
  constructor(horizontal: Dp?) : this(horizontal, null)
  val horizontal: Dp? get() = width
  val vertical: Dp? get() = height
}

enum class GrowAxis { HORIZONTAL, VERTICAL }

data class ResizeState(val probableRect: Rect? = null, val enlarged: Boolean = false)

/** A box the user can resize by dragging [stickyBorders]. */
fun NoriaContext.Resizable(
  proposedSizeState: StateCell<ProposedSize>? = null,
  stickyBorders: Set<Edge> = emptySet(),
  modifier: Modifier = Modifier,
  initialSize: DpSize? = null,
  enabledEdges: Set<Edge>? = null,
  size: StateCell<ProposedSize>? = null,
  edges: Set<Edge>? = null,
  builder: NoriaContext.() -> Unit,
) = group(modifier, UiLayout.Box) { builder() }

/** The positional form (`Resizable(modifier, state, edges) { ... }`) whose content is composable. */
fun NoriaContext.Resizable(
  modifier: Modifier,
  state: StateCell<ResizeState>,
  edges: Set<Edge>,
  content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) = composeContent(modifier, UiLayout.Box, content)

/** The form whose initial size is a kept cell (null until a size is saved) and whose content is composable. */
fun NoriaContext.Resizable(
  initialSize: StateCell<DpSize?>,
  enabledEdges: Set<Edge>,
  modifier: Modifier = Modifier,
  content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) = composeContent(modifier, UiLayout.Box, content)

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
