/*
 * Measures three slots at one shared width and stacks their heights: an optional problem
 * description, one separator and one fixes list. The width is the larger of the description's and
 * the list's max intrinsic widths, computed inside memo on the outer NoriaContext. That width then
 * tightens the constraints for every child. The summed size is clamped to the incoming
 * constraints, and placement goes to FixesLayoutPlacement in the same slot order.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.tighten

import noria.NoriaContext
import noria.memo

internal class FixesMeasurePolicy(
  private val outerContext: NoriaContext,
) : (MeasureScope, List<List<Measurable>>, Constraints) -> MeasureResult {
  override fun invoke(scope: MeasureScope, measurables: List<List<Measurable>>, constraints: Constraints): MeasureResult {
    // Slot 0 may be empty, but slots 1 and 2 must hold exactly one measurable each, or single()
    // throws.
    val problemDescriptionMeasurable = measurables[0].singleOrNull()
    val separatorMeasurable = measurables[1].single()
    val fixesListMeasurable = measurables[2].single()

    val problemDescirptionMinWidth = problemDescriptionMeasurable?.maxIntrinsicWidth(constraints.maxHeight) ?: 0
    val fixesListMinWidth = fixesListMeasurable.maxIntrinsicWidth(constraints.maxHeight)

    // all parts are measured with the width of the widest one
    val width = with(outerContext) { memo { MeasuredWidth(problemDescirptionMinWidth, fixesListMinWidth).invoke(this) } }

    // Setting minHeight to 0 lets each child take its content height instead of the parent's
    // minimum.
    val fixedWidthConstraints = constraints.tighten(width, width).copy(minHeight = 0)

    val fixesListPlaceable = fixesListMeasurable.measure(fixedWidthConstraints)
    val problemDescriptionPlaceable = problemDescriptionMeasurable?.measure(fixedWidthConstraints)
    val separatorPlaceable = separatorMeasurable.measure(fixedWidthConstraints)

    // Height is the sum of all three children, for example 40 + 1 + 200 = 241, while width comes
    // from the list alone.
    val translator = IntSize(
      width = fixesListPlaceable.width,
      height = fixesListPlaceable.height + (problemDescriptionPlaceable?.height ?: 0) + separatorPlaceable.height
    )

    return scope.layout(
      width = constraints.constrainWidth(translator.width),
      height = constraints.constrainHeight(translator.height),
      placementBlock = FixesLayoutPlacement(
        problemDescriptionPlaceable = problemDescriptionPlaceable,
        separatorPlaceable = separatorPlaceable,
        fixesListPlaceable = fixesListPlaceable,
      )
    )
  }
}
