/*
 * Measures the editor gutter and places its content in a culling layout. All values the gutter
 * needs are held as constructor fields and are only read. invoke clamps the preferred width and
 * height into the incoming constraints and sizes the layout with them. Its placement block
 * receives the visible viewport, reads the hovered-line state, tags the subtree with that value as
 * test data, and passes the fields and viewport to GutterBoundaryContent. The function
 * GutterBoundaryContent returns is then applied to the current Noria context.
 */
package fleet.frontend.ui.editor

import andel.text.TextLines
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.theme.testData
import fleet.util.Multimap
import kotlin.jvm.functions.Function2
import noria.NoriaContext
import noria.StateCell
import noria.model.Theme
import noria.state
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.withModifier
import org.jetbrains.skia.TextLine

/**
 * Since every input is a val set at construction, a change to any gutter value means building a
 * new instance.
 */
internal class GutterMeasureLambda(
  private val width: Int,
  private val gutterHeight: Int,
  private val editorData: EditorData,
  private val fontMetrics: MonospacedFontMetrics,
  private val extender: GutterExtender?,
  private val hasFoldings: Boolean,
  private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
  private val textLinesForFoldings: TextLines,
  private val hasExtension: Boolean,
  private val breakpointsMap: Multimap<Long, EditorBreakpoint>,
  private val fromSelectionLine: Long,
  private val toSelectionLine: Long,
  private val caretLine: Long,
  private val paintCurrentLine: Boolean,
  private val editorTheme: Theme,
  private val lineNumbersEnabled: Boolean,
  private val digitBaseline: Int,
  private val gutterHoverWidgetsSupported: Boolean,
  private val gutterHoverRenderer: GutterHoverWidget?,
  private val hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
  private val extensionWidth: Int,
  private val lineStatusWidth: Int,
  private val lineStatusEnabled: Boolean,
  private val interlineHostKey: InterlineHostKey,
  private val lineNumberAreaWidth: Int,
  private val editorDataState: State<EditorData>,
  private val currentLineFill: Color,
  private val gutterWidgetWidth: Int,
  private val digits: Map<Char, TextLine>,
  private val gutterSide: GutterSide,
  private val foldingsWidth: Int,
  private val isFirstHovered: StateCell<Boolean>,
) : Function2<CullingLayoutMeasureScope, Constraints, MeasureResult> {
  override fun invoke(
    measureScope: CullingLayoutMeasureScope,
    constraints: Constraints,
  ): MeasureResult {
    // Clamps the preferred width into the allowed range: width 60 with constraints 0..40 gives 40,
    // and width 10 with 20..40 gives 20.
    val gutterWidth = width.coerceIn(constraints.minWidth, constraints.maxWidth)
    // Height is clamped the same way. Only the layout size uses these clamped values;
    // GutterBoundaryContent still receives the raw width field.
    val layoutHeight = gutterHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
    // The placement block is handed the viewport rectangle, which is passed on together with
    // measureScope as the culling layout.
    return measureScope.layout(
      gutterWidth,
      layoutHeight,
      placementBlock =
        fun NoriaContext.(viewport: IntRect) {
          // The hovered line is read once here, so the test tag and the gutter content both get
          // the same value.
          val hoveredLine = state(HoveredLineNumber)
          withModifier(
            modifier =
              Modifier.testData(
                EditorGutterKeys.hoveredLineStatus,
                hoveredLine,
              ),
          ) {
            // GutterBoundaryContent returns a function of NoriaContext. The trailing (this) runs
            // it inside withModifier, so the test data tag wraps all gutter content.
            GutterBoundaryContent(
              editorData = editorData,
              cullingLayout = measureScope,
              viewport = viewport,
              fontMetrics = fontMetrics,
              extender = extender,
              hasFoldings = hasFoldings,
              hoveredLineFoldingsState = hoveredLineFoldingsState,
              textLinesForFoldings = textLinesForFoldings,
              hasExtension = hasExtension,
              breakpointsMap = breakpointsMap,
              fromSelectionLine = fromSelectionLine,
              toSelectionLine = toSelectionLine,
              caretLine = caretLine,
              paintCurrentLine = paintCurrentLine,
              editorTheme = editorTheme,
              lineNumbersEnabled = lineNumbersEnabled,
              hoveredLineNumber = hoveredLine,
              digitBaseline = digitBaseline,
              gutterHoverWidgetsSupported = gutterHoverWidgetsSupported,
              gutterHoverRenderer = gutterHoverRenderer,
              hoveredLineWidgetState = hoveredLineWidgetState,
              width = width,
              extensionWidth = extensionWidth,
              lineStatusWidth = lineStatusWidth,
              lineStatusEnabled = lineStatusEnabled,
              interlineHostKey = interlineHostKey,
              lineNumberAreaWidth = lineNumberAreaWidth,
              editorDataState = editorDataState,
              currentLineFill = currentLineFill,
              gutterWidgetWidth = gutterWidgetWidth,
              digits = digits,
              gutterSide = gutterSide,
              foldingsWidth = foldingsWidth,
              isFirstHovered = isFirstHovered,
            )(this)
          }
        },
    )
  }
}
