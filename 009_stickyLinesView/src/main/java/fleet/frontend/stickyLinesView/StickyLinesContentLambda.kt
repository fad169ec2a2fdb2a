/*
 * Sets up the sticky lines content for a Noria context. It memoizes the editor width and the
 * monospaced font metrics, turns them into pixel-based horizontal virtualization metrics, and then
 * subscribes to the cells for the adjusted editor data and the scroll position. Each time those
 * cells deliver values, a new StickyLinesConsumerLambda runs with both the constructor values and
 * the derived ones. The enterScope and exitScope calls are paired around each memo and around the
 * consumer, and they must stay balanced in that order.
 */
package fleet.frontend.stickyLinesView

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Dp

import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.ComposeCell
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.density
import fleet.frontend.ui.editor.GutterSize

import noria.NoriaContext
import noria.impl.Runtime
import noria.memo
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.HorizontalVirtualizationMetrics

internal class StickyLinesContentLambda(private val editorViewportCell: State<EditorViewport>,
                                        private val parentDataAdjustedCell: ComposeCell<EditorData>,
                                        private val scrollYCell: ComposeCell<Dp>,
                                        private val gutterSize: State<GutterSize>,
                                        private val stickyData: StickyData,
                                        private val lineHeight: Dp,
                                        private val stickyLinesCount: Int,
                                        private val paddingTop: Dp,
                                        private val focusState: FocusState,
                                        private val extraScroll: Int,
                                        private val editorModel: EditorModel,
                                        private val focusRequester: FocusRequester,
                                        private val actionContextCollector: ActionContextCollector) : @Composable (NoriaContext) -> Unit {

  @Composable override fun invoke(withModifier: NoriaContext) {
    Runtime.enterScope(withModifier, 9)
    // The viewport cell is the only element of this closure's array, while the font metrics
    // closure below passes an empty array.
    val editorWidth = withModifier.memo(body = Runtime.closure(arrayOf(editorViewportCell), EditorWidthMemoLambda(editorViewportCell)))
    Runtime.exitScope(withModifier)
    Runtime.enterScope(withModifier, 11)
    val monospacedFontMetrics = withModifier.memo(body = Runtime.closure(emptyArray(), MonospacedFontMetricsMemoLambda))
    Runtime.exitScope(withModifier)
    val approximatedCharWidth = monospacedFontMetrics.charWidth
    val horizontalVirtualizationMetrics = with(withModifier.density) {
      // Density converts Dp to pixels. At density 2, an editor width of 400.5 dp rounds to 801 px,
      // and a char width of 7.2 dp becomes 14.4 px. The first argument is always 0F.
      HorizontalVirtualizationMetrics(0F, editorWidth.roundToPx(), approximatedCharWidth.toPx())
    }
    Runtime.enterScope(withModifier, 14)
    // CellConsumer passes the values of the two cells to the block as States, and the block
    // forwards them to the consumer lambda together with this context.
    withModifier.CellConsumer(parentDataAdjustedCell, scrollYCell) { parentDataAdjusted, scrollY ->
      StickyLinesConsumerLambda(gutterSize, stickyData, lineHeight, stickyLinesCount, editorViewportCell, paddingTop, focusState, editorWidth, horizontalVirtualizationMetrics, approximatedCharWidth, monospacedFontMetrics, extraScroll, editorModel, focusRequester, actionContextCollector)(this, parentDataAdjusted, scrollY) }
    Runtime.exitScope(withModifier)
  }
}
