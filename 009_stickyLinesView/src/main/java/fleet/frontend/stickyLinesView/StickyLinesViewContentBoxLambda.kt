/*
 * Draws the pinned lines of the sticky lines view as a column, one StickyLine row for each entry
 * of StickyData, in the entries' order. For the entry at index i, it takes the parent editor's
 * line that holds the entry's offset and slices the parent's line layout down to that single line.
 * Each row is given the parent's adjusted data, so it renders just that line with the parent's
 * text and markup. A row is placed i line heights down (extraPad), and outset, computed from the
 * viewport, the node, the scroll state, the top padding and that pad, shifts it further. A click
 * on a row calls onClick with the row's index, the row count and extraScroll.
 */
package fleet.frontend.stickyLinesView

import andel.lines.slice
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import fleet.compose.theme.ActionContextCollector
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.HorizontalVirtualizationMetrics
import noria.ui.components.editor.MonospacedFontMetrics

/**
 * The sticky lines themselves, one row under the other: each pinned declaration's line of the parent
 * editor, shifted up as its declaration's end scrolls under it; a click moves the caret to it.
 */
internal class StickyLinesViewContentBoxLambda(private val stickyData: StickyData,
                                               private val lineHeight: Dp,
                                               private val stickyLinesCount: Int,
                                               private val editorViewportCell: State<EditorViewport>,
                                               private val scrollYState: State<Dp>,
                                               private val paddingTop: Dp,
                                               private val focusState: FocusState,
                                               private val parentDataAdjusted: EditorData,
                                               private val editorWidth: Dp,
                                               private val horizontalVirtualizationMetrics: HorizontalVirtualizationMetrics,
                                               private val approximatedCharWidth: Dp,
                                               private val gutterData: GutterData,
                                               private val monospacedFontMetrics: MonospacedFontMetrics,
                                               private val whitespaceColor: Color,
                                               private val tabsColor: Color,
                                               private val extraScroll: Int,
                                               private val editorModel: EditorModel,
                                               private val focusRequester: FocusRequester,
                                               private val actionContextCollector: ActionContextCollector) : @Composable (BoxScope) -> Unit {
  @Composable
  override fun invoke(boxScope: BoxScope) {
    // The box scope must also be a NoriaContext, since outset and StickyLine are called on it. Any
    // other BoxScope fails with a ClassCastException.
    val context = boxScope as NoriaContext
    Column {
      // Each pair is an offset in the parent's text and the node pinned from it. The offset picks
      // which line is drawn, and index picks the row's position and pad.
      stickyData.namedParents.forEachIndexed { index, (offset, node) ->
        val extraPad = lineHeight * index
        // The row uses the whole layout line that contains the offset, even when the offset falls
        // inside that line.
        val line = parentDataAdjusted.linesLayout.line(offset)
        // The row's gutter lays out this line alone, so it shows the line's own number.
        context.StickyLine(focusState,
                           parentDataAdjusted.linesLayout.slice(listOf(line.range)),
                           line,
                           parentDataAdjusted,
                           editorWidth,
                           horizontalVirtualizationMetrics,
                           approximatedCharWidth,
                           context.outset(editorViewportCell, node, scrollYState, paddingTop, extraPad),
                           extraPad,
                           lineHeight,
                           gutterData,
                           monospacedFontMetrics,
                           whitespaceColor,
                           tabsColor) {
          // The lambda is made per row, so it captures that row's index and node. onClick also
          // gets the row count, extraScroll, the parent's model, the focus requester and the
          // action context collector.
          onClick(parentDataAdjusted, node, lineHeight, stickyLinesCount, index, extraScroll, editorModel, focusRequester,
                  actionContextCollector)
        }
      }
    }
  }
}
