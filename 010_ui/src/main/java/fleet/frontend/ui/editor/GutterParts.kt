package fleet.frontend.ui.editor

import andel.lines.Interline
import andel.lines.Line
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.TestDataKeys
import fleet.compose.theme.overlay.OverlayScope
import noria.NoriaContext
import noria.StateCell
import noria.ui.compose
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.height
import noria.ui.withModifier

// The parts of the per-line gutter ([GutterMeasureLambda] ... [GutterContent], [GutterLineBoxContent], [GutterBoxChildren]).

/** The gutter's test data: [hoveredLineStatus], the number of the line whose status the pointer is over (null when none). */
internal object EditorGutterKeys : TestDataKeys("editor.gutter") {
  val hoveredLineStatus: TestDataKey<StateCell<Long?>> = key("hoveredLineStatus")
}

/** The gutter's hovered line number starts as none. */
internal object HoveredLineNumber : () -> Long? {
  override fun invoke(): Long? = null
}

/** Draws the line's extension, if the extender gives one, in [context]. */
internal fun GutterExtender.ForLine?.LineExtenderContent(context: NoriaContext) {
  this?.extension?.invoke(context)
}

/** Draws the line's status (a changed line's mark, say), if the extender gives one, in [context]. */
internal fun GutterExtender.ForLine?.LineStatusExtenderContent(context: NoriaContext) {
  this?.lineStatus?.invoke(context)
}

/**
 * The line's status painted over the interlines: [lineStatusWidth] by [lineHeight] pixels, [extensionWidth] pixels from
 * the start of the gutter line; the status's own height is that of [visibleLine]'s text.
 */
internal fun OverlayScope.OverlayLineContent(
  density: Density,
  lineStatusWidth: Int,
  lineHeight: Int,
  lineExtender: GutterExtender.ForLine?,
  extensionWidth: Int,
  visibleLine: Line,
  fontMetrics: MonospacedFontMetrics,
) {
  val lineStatus = lineExtender?.lineStatus ?: return
  val height = with(density) { minOf(lineHeight.toDp(), visibleLine.height(fontMetrics)) }
  withModifier(
    Modifier.align(Alignment { _, _, _ -> IntOffset(anchorBounds.left + extensionWidth, anchorBounds.top) })
      .width(with(density) { lineStatusWidth.toDp() }).height(height),
  ) { lineStatus() }
}

/**
 * The gutter marks of the interlines above and below [visibleLine], painted over them: each interline that has a gutter
 * widget shows it centred in its own rows, in the line-number area ([lineNumberAreaWidth] wide, [gutterWidgetXOffset]
 * pixels from the start of the gutter line), at most [maxWidgetHeight] pixels high.
 */
internal fun OverlayScope.InterlineOverlayContent(
  lineNumberAreaWidth: Int,
  maxWidgetHeight: Int,
  interlinesAboveLine: List<Pair<Any, Interline>>,
  density: Density,
  fontMetrics: MonospacedFontMetrics,
  gutterWidgetXOffset: Int,
  visibleLine: Line,
  editorDataState: State<EditorData>,
  lineMetrics: LineMetrics,
  interlinesBelowLine: List<Pair<Any, Interline>>,
) {
  fun marks(interlines: List<Pair<Any, Interline>>, top: Int) {
    var y = top
    for ((_, interline) in interlines) {
      val height = with(density) { interline.height.toHeight(fontMetrics.effectiveLineHeight).roundToPx() }
      val widget = interline.gutterWidget
      if (widget != null) {
        val constraints = Constraints(maxWidth = lineNumberAreaWidth, maxHeight = minOf(height, maxWidgetHeight).coerceAtLeast(0))
        val yOffset = y
        compose {
          OverlayInterlineWidget(constraints, gutterWidgetXOffset, yOffset) {
            gutterWidget(editorDataState, visibleLine.from, widget)
          }
        }
      }
      y += height
    }
  }
  marks(interlinesAboveLine, anchorBounds.top)
  marks(interlinesBelowLine, anchorBounds.top + with(density) {
    (lineMetrics.interlinesAboveLineHeight + lineMetrics.contentHeight).roundToPx()
  })
}
