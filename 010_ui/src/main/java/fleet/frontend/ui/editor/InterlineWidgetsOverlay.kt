/*
 * Overlay content that places gutter widgets for the interlines attached to one visible line.
 * Interlines above the line stack from the line's top, and those below stack from the line's
 * bottom minus the total height of the below-line interlines. Entries without a gutter widget are
 * skipped. Each other entry gets an Above or Below content object, wrapped by Runtime.closure with
 * the editor state, line and interline. That object is passed to OverlayInterlineWidget with
 * shared constraints and the gutter x offset.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import andel.lines.Interline
import andel.lines.Line
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.toHeight
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.theme.overlay.OverlayScope
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.MonospacedFontMetrics

internal class InterlineWidgetsOverlay(
  val lineNumberAreaWidth: Int,
  val maxWidgetHeight: Int,
  val interlinesAboveLine: List<Pair<Any, Interline>>,
  val cullingLayout: CullingLayoutMeasureScope,
  val fontMetrics: MonospacedFontMetrics,
  val gutterWidgetXOffset: Int,
  val visibleLine: Line,
  val editorDataState: State<EditorData>,
  val lineMetrics: LineMetrics,
  val interlinesBelowLine: List<Pair<Any, Interline>>,
) : @Composable (OverlayScope) -> Unit {
  @Composable
  override fun invoke(overlay: OverlayScope) {
    // Every widget, above or below, gets the same bounds: at most the line-number area width and
    // the maximum widget height.
    val interline = Constraints(maxWidth = lineNumberAreaWidth, maxHeight = maxWidgetHeight)
    for ((index, value) in interlinesAboveLine.withIndex()) {
      val second = value.second
      if (second.gutterWidget != null) {
        // Pixel height of this interline, scaled by the font's effective line height and rounded.
        val roundToPx =
          with(cullingLayout) { second.height.toHeight(fontMetrics.effectiveLineHeight).roundToPx() }
        Runtime.enterScope(overlay as NoriaContext, 291)
        val widget =
          Runtime.closure(
            arrayOf<Any?>(editorDataState, visibleLine, second), (AboveInterlineWidgetContent(editorDataState, visibleLine, second)
        ))
        val composable: @Composable (NoriaContext) -> Unit = { context -> widget(context) }
        val gutterWidgetXOffset = this.gutterWidgetXOffset
        // The stacking offset is this interline's own height times its list index, and skipped
        // entries still count toward the index; a 20 px interline at index 2 is pushed down 40 px.
        val range = roundToPx * index
        // The widget's y is the line top in pixels plus the stacking offset.
        overlay.OverlayInterlineWidget(interline, gutterWidgetXOffset, with(cullingLayout) {
          visibleLine.lineTop.toHeight(
            fontMetrics.effectiveLineHeight
          ).roundToPx()
        } + range, composable
        )
        Runtime.exitScope(overlay as NoriaContext)
      }
    }
    // Start of the below-line stack: line bottom minus the summed below-interline height; a bottom
    // of 200 px with 40 px of interlines below starts at 160 px.
    val dp = with(cullingLayout) {
      ((visibleLine.lineTop + visibleLine.lineHeight).toHeight(fontMetrics.effectiveLineHeight) - lineMetrics
        .interlinesBelowLineHeight).roundToPx()
    }
    for ((index, value) in interlinesBelowLine.withIndex()) {
      val second1 = value.second
      if (second1.gutterWidget != null) {
        val roundToPx1 =
          with(cullingLayout) { second1.height.toHeight(fontMetrics.effectiveLineHeight).roundToPx() }
        Runtime.enterScope(overlay as NoriaContext, 293)
        val widget1 =
          Runtime.closure(
            arrayOf<Any?>(editorDataState, visibleLine, second1), (BelowInterlineWidgetContent(editorDataState, visibleLine, second1)
        ))
        val composable1: @Composable (NoriaContext) -> Unit = { context -> widget1(context) }
        val gutterWidgetXOffset1 = gutterWidgetXOffset
        // Same index-times-own-height stacking as above, measured down from the below-stack start.
        val range1 = roundToPx1 * index
        overlay.OverlayInterlineWidget(interline, gutterWidgetXOffset1, dp + range1, composable1)
        Runtime.exitScope(overlay as NoriaContext)
      }
    }
  }
}
