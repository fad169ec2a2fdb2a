// Stand-in for the host's culling layout: a layout whose measure step decides what of its content to render.
package fleet.compose.foundation.culling.layout

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import noria.NoriaContext
import noria.NoriaContextImpl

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

  /** The form whose block renders into the context for the visible part; it runs once here, with the whole [width] by [height]. */
  fun layout(width: Int, height: Int, placementBlock: (NoriaContext, androidx.compose.ui.unit.IntRect) -> Unit): MeasureResult {
    placementBlock(context, androidx.compose.ui.unit.IntRect(0, 0, width, height))
    return layout(width, height) {}
  }

  /** The same, with the block named `layoutScope` ([unused] only tells the two forms apart). */
  fun layout(width: Int, height: Int, vararg unused: Unit, layoutScope: (NoriaContext, androidx.compose.ui.unit.IntRect) -> Unit): MeasureResult =
    layout(width, height, placementBlock = layoutScope)
}

fun NoriaContext.CullingLayout(
  measurable: (CullingLayoutMeasureScope.(Constraints) -> MeasureResult)? = null,
  measurePolicy: (CullingLayoutMeasureScope.(Constraints) -> MeasureResult)? = null,
) {
  val scope = CullingLayoutMeasureScope(NoriaContextImpl(noriaState, compositionLocals))
  (measurable ?: measurePolicy)?.invoke(scope, Constraints())
  scope.context.let { inner -> (inner as? NoriaContextImpl)?.nodes?.forEach { emit(it) } }
}
