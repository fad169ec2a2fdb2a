/*
 * Thin wrappers that build the sticky lines' composable lambdas and run them in the caller's
 * scope. Data moves from the parent editor's cells and the precomputed StickyData into
 * StickyLinesContentLambda. That lambda receives a focus requester and an action context
 * collector, which StickyLinesContent creates once and also attaches through the modifier around
 * the content. That shared pair lets a click collect its action context from the sticky lines
 * element and request focus there. stickyLineRow forwards one row's data to StickyLineRow, moving
 * onClick to the end of the argument list.
 */
package fleet.frontend.stickyLinesView

import andel.lines.LinesLayout
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import fleet.compose.foundation.FocusDataContext
import fleet.compose.runtime.ComposeCell
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.frontend.ui.editor.GutterSize
import noria.NoriaContext
import noria.remember
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.HorizontalVirtualizationMetrics
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.withModifier

/** The focus data of the sticky lines: scroll commands keep [stickyLinesCount] lines clear above the caret. */
internal fun FocusDataContext.focusDataFor(stickyLinesCount: Int) = StickyLinesFocusData(stickyLinesCount).invoke(this)

/** The height of one line of the parent editor's viewport. */
internal fun lineHeight(editorViewportCell: State<EditorViewport>): Dp = editorViewportCell.value.lineHeight

/**
 * The sticky lines themselves: their clicks move the parent editor's caret through the actions, with the
 * action context collected here and the focus requested here.
 */
@Composable
internal fun NoriaContext.StickyLinesContent(editorModel: EditorModel,
                                             editorViewportCell: State<EditorViewport>,
                                             parentDataAdjustedCell: ComposeCell<EditorData>,
                                             scrollYCell: ComposeCell<Dp>,
                                             gutterSize: State<GutterSize>,
                                             stickyData: StickyData,
                                             lineHeight: Dp,
                                             stickyLinesCount: Int,
                                             paddingTop: Dp,
                                             focusState: FocusState,
                                             extraScroll: Int) {
  // remember keeps the same requester across recompositions; a fresh one per pass would no longer
  // be the one the modifier attached, so focus requests from a click would reach nothing.
  val focusRequester = remember { FocusRequester() }
  // The same instance goes both to the modifier, which registers it on this element, and to the
  // content lambda, so the context a click collects is this element's.
  val actionContextCollector = remember { ActionContextCollector() }
  // The modifier wraps the content, so both the requester and the collector sit on the node that
  // holds every sticky line.
  withModifier(Modifier.focusRequester(focusRequester).actionContextCollector(actionContextCollector)) {
               // The argument order differs from this function's own: editorModel comes after
               // extraScroll, followed by the requester and the collector. The trailing (this)
               // runs the lambda in the context that withModifier supplies.
               StickyLinesContentLambda(editorViewportCell, parentDataAdjustedCell, scrollYCell, gutterSize, stickyData, lineHeight,
                                        stickyLinesCount, paddingTop, focusState, extraScroll, editorModel, focusRequester,
                                        actionContextCollector)(this) }
}

/** One sticky line's row: its gutter, then its text, which [onClick] answers. */
@Composable
internal fun RowScope.stickyLineRow(gutterData: GutterData,
                                    lineHeight: Dp,
                                    parentDataAdjusted: EditorData,
                                    linesLayout: LinesLayout,
                                    focusState: FocusState,
                                    onClick: () -> Unit,
                                    stickyViewport: EditorViewport,
                                    monospacedFontMetrics: MonospacedFontMetrics,
                                    editorWidth: Dp,
                                    horizontalVirtualizationMetrics: HorizontalVirtualizationMetrics,
                                    whitespaceColor: Color,
                                    tabsColor: Color) =
  StickyLineRow(gutterData, lineHeight, parentDataAdjusted, linesLayout, focusState, stickyViewport, monospacedFontMetrics,
                editorWidth, horizontalVirtualizationMetrics, whitespaceColor, tabsColor, onClick).invoke(this)
