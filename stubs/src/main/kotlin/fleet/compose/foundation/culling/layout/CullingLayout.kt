// Stand-in for the host's culling layout: a layout whose measure step decides what of its content to render.
package fleet.compose.foundation.culling.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.roundToIntRect
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import noria.NoriaContext
import noria.NoriaContextImpl
import noria.impl.NoriaState
import noria.ui.RenderNodes
import noria.ui.compose

/** What a culling layout's measure step runs in: a render context with a density. */
open class CullingLayoutMeasureScope(val context: NoriaContext, override val density: Float = 1f, override val fontScale: Float = 1f) :
  NoriaContext by context, Density {
  val topHalfLeading: Int get() = 0

  /** [px] pixels in dp at this scope's density. */
  @JvmName("pxToDp")
  fun toDp(px: Int): Dp = px.toDp()

  fun layout(width: Int, height: Int, placementBlock: (Placeable.PlacementScope) -> Unit = {}): MeasureResult = object : MeasureResult {
    override val width: Int = width
    override val height: Int = height
    override val alignmentLines: Map<androidx.compose.ui.layout.AlignmentLine, Int> = emptyMap()
    override fun placeChildren() {}
  }

  /**
   * The form whose block renders into the context for the visible part. A layout of a size of its own runs it once
   * here, with the whole [width] by [height]; one that takes all the room it is given (here unbounded) fills its place
   * and runs it with the part of it that shows in the window (empty when none does), again when that changes.
   */
  fun layout(width: Int, height: Int, placementBlock: (NoriaContext, IntRect) -> Unit): MeasureResult {
    if (width == Constraints.Infinity || height == Constraints.Infinity) context.compose { VisiblePart(placementBlock) }
    else placementBlock(context, IntRect(0, 0, width, height))
    return layout(width, height) {}
  }

  /** The same, with the block named `layoutScope` ([unused] only tells the two forms apart). */
  fun layout(width: Int, height: Int, vararg unused: Unit, layoutScope: (NoriaContext, IntRect) -> Unit): MeasureResult =
    layout(width, height, placementBlock = layoutScope)
}

/** Runs [block] with the part of this place that shows in the window (in its own coordinates), again when that changes. */
@Composable
private fun VisiblePart(block: (NoriaContext, IntRect) -> Unit) {
  var visible by remember { mutableStateOf(IntRect.Zero) }
  val state = remember { NoriaState() }
  DisposableEffect(state) { onDispose { state.dropNotEntered(all = true) } }
  val locals = currentComposer.currentCompositionLocalMap
  Box(Modifier.fillMaxSize().onGloballyPositioned { c ->
    val shown = c.boundsInWindow()
    val at = c.positionInWindow()
    visible = if (shown.isEmpty) IntRect.Zero else shown.translate(-at.x, -at.y).roundToIntRect()
  }) {
    state.beginPass()
    val inner = NoriaContextImpl(state, locals)
    block(inner, visible)
    // what the block kept for a part it no longer renders goes (its onDestroy runs)
    state.dropNotEntered()
    RenderNodes(inner.nodes)
  }
}

fun NoriaContext.CullingLayout(
  measurable: (CullingLayoutMeasureScope.(Constraints) -> MeasureResult)? = null,
  measurePolicy: (CullingLayoutMeasureScope.(Constraints) -> MeasureResult)? = null,
) {
  val scope = CullingLayoutMeasureScope(NoriaContextImpl(noriaState, compositionLocals))
  (measurable ?: measurePolicy)?.invoke(scope, Constraints())
  scope.context.let { inner -> (inner as? NoriaContextImpl)?.nodes?.forEach { emit(it) } }
}
