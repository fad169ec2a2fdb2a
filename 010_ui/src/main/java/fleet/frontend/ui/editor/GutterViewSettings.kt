package fleet.frontend.ui.editor

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.density
import fleet.frontend.actions.DebugDataKeys
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.ui.triggers.DebugActionIds
import noria.NoriaContext
import noria.model.ThemeKey
import noria.model.performAction
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget

/** What the gutter of one editor shows, read once from its editor data. */
internal data class EditorViewSettings(
  val gutterHoverWidgetsSupported: Boolean,
  val lineNumbersEnabled: Boolean,
  val lineStatusEnabled: Boolean,
  val hasFoldings: Boolean,
  val gutterHoverRenderer: GutterHoverWidget?,
)

/**
 * Under the pointer, a gutter that supports breakpoints shows the breakpoint a click would add; a click on the line's
 * gutter toggles the breakpoint of that line.
 */
internal object BreakpointHoverRenderer : GutterHoverWidget {
  override val hoverWidgetIcon: ThemeKey<String> = ThemeKey("icon.breakpoints.breakpoint")

  // A click on the gutter leaves the keys with the editor's text (the arrows need its viewport).
  override fun Modifier.modifier(lineNumber: Long, collector: ActionContextCollector): Modifier =
    nonFocusable().clickable(interactionSource = null, indication = null) {
      performAction(collector.collectActionContext().put(DebugDataKeys.lineNumber, lineNumber.toInt()), DebugActionIds.ToggleBreakpoint.id)
    }
}

/** The folding column is shown unless the editor's settings turn foldings off. */
internal fun hasFoldings(editorData: EditorData): Boolean =
  editorData.settings[EditorRenderingSettingsKeys.showFoldings.toEditorSettingsKey()] != false

private val foldingsColumnWidth = 12.dp

/** The width of the folding column in pixels: none when the gutter has no foldings. */
internal fun NoriaContext.foldingsWidth(hasFoldings: Boolean): Int =
  if (hasFoldings) with(density) { foldingsColumnWidth.roundToPx() } else 0
