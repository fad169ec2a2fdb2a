/*
 * Draws the content of one sticky line. The viewport's widgets are sorted by z-index and split
 * into two groups, and the editor text is emitted between them. Because later Box children stack
 * above earlier ones, each group lands below or above the text. The class is itself a composable
 * lambda that takes the BoxScope it renders into.
 */
package fleet.frontend.stickyLinesView

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.HorizontalVirtualizationMetrics
import noria.ui.components.editor.MonospacedFontMetrics

internal class StickyLineBox(private val stickyViewport: EditorViewport, private val parentDataAdjusted: EditorData, private val monospacedFontMetrics: MonospacedFontMetrics, private val editorWidth: Dp, private val horizontalVirtualizationMetrics: HorizontalVirtualizationMetrics, private val whitespaceColor: Color, private val tabsColor: Color) : @Composable (BoxScope) -> Unit {
  @Composable override fun invoke(boxScope: BoxScope) {
    // Widgets with a non-positive z-index are laid out beneath the editor content, the rest above it.
    val (widgetsBelowEditor, widgetsAboveEditor) = stickyViewport.widgets.sortedWith(WidgetZIndexComparator()).partition { it.widgetType.zIndex <= 0 }.run {
      first.map { it.content } to second.map { it.content }
    }
    widgetsBelowEditor.forEach { it(boxScope) }

    // The BoxScope must also be a NoriaContext, or this cast throws ClassCastException.
    with(boxScope as NoriaContext) {
      StickyEditorContent(stickyViewport,
                          parentDataAdjusted,
                          monospacedFontMetrics,
                          editorWidth,
                          horizontalVirtualizationMetrics,
                          whitespaceColor,
                          tabsColor)
    }
    widgetsAboveEditor.forEach { it(boxScope) }
  }
}
