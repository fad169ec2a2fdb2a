/*
 * Lays out one sticky line as a row of two boxes. The first is a gutter box sized to the gutter
 * width and capped at lineHeight. The second is a text box that takes the remaining width and
 * forwards clicks to onClick. The gutter goes through StickyLineWithModifier, which derives slice
 * editor data from linesLayout, and the text goes through StickyLineBox, which renders the sticky
 * viewport.
 */
package fleet.frontend.stickyLinesView

import androidx.compose.runtime.Composable
import andel.lines.LinesLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.onClick
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.HorizontalVirtualizationMetrics
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.withModifier

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
internal class StickyLineRow(private val gutterData: GutterData, private val lineHeight: Dp, private val parentDataAdjusted: EditorData, private val linesLayout: LinesLayout, private val focusState: FocusState, private val stickyViewport: EditorViewport, private val monospacedFontMetrics: MonospacedFontMetrics, private val editorWidth: Dp, private val horizontalVirtualizationMetrics: HorizontalVirtualizationMetrics, private val whitespaceColor: Color, private val tabsColor: Color, private val onClick: () -> Unit) : @Composable (RowScope) -> Unit {
  @Composable override fun invoke(rowScope: RowScope) {
    // The RowScope must also be a NoriaContext, or this cast throws ClassCastException.
    with(rowScope as NoriaContext) {
      // minWidth and maxWidth are equal, so the gutter box is exactly gutterWidth wide.
      Box(modifier = Modifier.sizeIn(minWidth = gutterData.gutterWidth, maxWidth = gutterData.gutterWidth, maxHeight = lineHeight)) {
                   StickyLineWithModifier(parentDataAdjusted = parentDataAdjusted,
                                          linesLayout = linesLayout,
                                          focusState = focusState,
                                          gutterData = gutterData)(this) }

      // Modifier.weight can only be called with a RowScope receiver, so rowScope is brought in
      // explicitly; weight 1f gives this box all the width the gutter leaves.
      Box(modifier = with(rowScope) { Modifier.weight(1f) }
        .onClick(onClick = StickyLineOnClick(onClick = onClick))
        .height(stickyViewport.lineHeight),
          content = { StickyLineBox(stickyViewport = stickyViewport, parentDataAdjusted = parentDataAdjusted, monospacedFontMetrics = monospacedFontMetrics, editorWidth = editorWidth, horizontalVirtualizationMetrics = horizontalVirtualizationMetrics, whitespaceColor = whitespaceColor, tabsColor = tabsColor)(this) })
    }
  }
}
