/*
 * Measures a gutter beside an editor. The gutter takes its natural width, the editor gets exactly
 * the width that remains, and positioning is handed to GutterPlacement with both widths.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints

internal class GutterMeasurePolicy(private val gutterSide: GutterSide) : (
    androidx.compose.ui.layout.MeasureScope,
    List<androidx.compose.ui.layout.Measurable>,
    Constraints
) -> androidx.compose.ui.layout.MeasureResult {
	override fun invoke(
		scope: androidx.compose.ui.layout.MeasureScope,
		measurables: List<androidx.compose.ui.layout.Measurable>,
		constraints: Constraints
	): MeasureResult {
		// Expects the gutter as the first measurable and the editor as the second; dropping
		// minWidth lets the gutter be narrower than the incoming minimum.
		val gutterPlaceable = measurables[0].measure(constraints.copy(minWidth = 0))
		val gutterWidth = gutterPlaceable.width
		// For example, maxWidth 800 and a 60 px gutter leave exactly 740 for the editor; the
		// result is clamped so it never goes negative.
		val editorWidth = (constraints.maxWidth - gutterWidth).coerceAtLeast(0)
		val editorPlaceable = measurables[1].measure(
			constraints.copy(minWidth = editorWidth, maxWidth = editorWidth)
		)
		// Always fills maxWidth, and the height is that of the taller child.
		return scope.layout(
			constraints.maxWidth,
			maxOf(gutterPlaceable.height, editorPlaceable.height),
			placementBlock = GutterPlacement(
				gutterSide,
				gutterPlaceable,
				editorPlaceable,
				gutterWidth,
				editorWidth
			)
		)
	}
}
