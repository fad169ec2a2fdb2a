package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Layout
import noria.NoriaContext
import noria.ui.compose

// The parts of the editor-with-gutter block ([EditorWithGutterViewBlock]).

/** The editor's side of the gutter view: the editor in its horizontal scroll core. */
internal typealias EditorLayoutBlock = EditorHorizontalScrollLayout

/** The gutter and the editor side by side, the gutter on [gutterSide], as [GutterMeasurePolicy] lays them out. */
internal class EditorWithGutterOverlayBlock(
  private val gutterLayout: NoriaContext.() -> Unit,
  private val editorLayout: @Composable (NoriaContext) -> Unit,
  private val gutterSide: GutterSide,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    context.compose {
      // Gutter first, editor second: the measure policy reads them in that order.
      context.Layout(content = { gutterLayout(); editorLayout(this) }, measurePolicy = MeasurePolicyAdapter(GutterMeasurePolicy(gutterSide)))
    }
  }
}
