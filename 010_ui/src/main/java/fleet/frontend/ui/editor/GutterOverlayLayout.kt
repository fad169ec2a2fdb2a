/*
 * Overlays a gutter on an editor in one Layout, with the gutter pinned to the left or right edge.
 * The editor is measured first with the incoming constraints and alone sets the size of the whole
 * layout. The gutter is then measured with a fixed height equal to the editor's. Both children sit
 * at y = 0, and the gutter is placed first, so the editor is drawn above it.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import noria.NoriaContext

internal class GutterOverlayLayout(
    private val gutterLayout: (NoriaContext) -> Unit,
    private val editorLayout: (NoriaContext) -> Unit,
    private val gutterSide: GutterSide,
) : @Composable (NoriaContext) -> Unit {
    @Composable
    override fun invoke(scope: NoriaContext) {
        scope.Layout(
          {
            // Emission order fixes the measurables list: index 0 is the gutter and index 1 is the
            // editor, so swapping these two calls swaps their roles.
            gutterLayout(this)
            editorLayout(this)
          },
          measurePolicy = scope.remember(gutterSide) {
            MeasurePolicy { measurables, constraints ->
              val gutterMeasurable = measurables[0]
              val editorMeasurable = measurables[1]
              when (gutterSide) {
                GutterSide.Left -> {
                  val editorPlaceable = editorMeasurable.measure(constraints)
                  // fixedHeight pins the minimum and maximum height to the editor's and leaves
                  // width unbounded. The gutter therefore picks its own width, which may exceed
                  // the editor's.
                  val gutterPlaceable = gutterMeasurable.measure(Constraints.fixedHeight(editorPlaceable.height))

                  layout(
                    editorPlaceable.width,
                    editorPlaceable.height
                  ) {
                    gutterPlaceable.placeRelative(x = 0, y = 0)
                    editorPlaceable.placeRelative(x = 0, y = 0)
                  }
                }
                GutterSide.Right -> {
                  val editorPlaceable = editorMeasurable.measure(constraints)
                  val gutterPlaceable = gutterMeasurable.measure(Constraints.fixedHeight(editorPlaceable.height))

                  layout(
                    editorPlaceable.width,
                    editorPlaceable.height
                  ) {
                    // Right-aligned placement: an 800 px editor with a 60 px gutter puts the
                    // gutter at x = 740. placeRelative mirrors x in right-to-left layouts.
                    gutterPlaceable.placeRelative(x = editorPlaceable.width - gutterPlaceable.width, y = 0)
                    editorPlaceable.placeRelative(x = 0, y = 0)
                  }
                }
              }
            }
          }
        )
    }
}
