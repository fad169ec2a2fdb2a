// Stand-in for the host's smaller editor pieces: character metrics, horizontal virtualization, widgets,
// interlines by line, the active input method, editor heights.
package noria.ui.components.editor

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import noria.NoriaContext
import noria.windowManagement.api.TextInputOperations

object TextChunkWithOneParagraph : fleet.util.openmap.Key<Boolean, EditorData>

/** Which columns of long lines are laid out. */
data class HorizontalVirtualizationMetrics(val scrollX: Float, val viewportWidth: Int, val charWidth: Float)

/** The kind of an editor widget: where it stands among the editor's layers (below the text at 0 and less). */
interface EditorWidgetType {
  val zIndex: Int
}

/** Something drawn with the editor's text, below or above it by its type's z-index. */
interface EditorWidget {
  val widgetType: EditorWidgetType
  val content: (androidx.compose.foundation.layout.BoxScope) -> Unit
}

fun NoriaContext.EditorBackgrounds(editorData: EditorData, vararg rest: Any?) {}

/**
 * Draws [carets] in their styles, with their background when [paintBackground] and what follows the text
 * when [paintPost]; the stand-in editor lays out no caret positions, so nothing is drawn.
 */
fun NoriaContext.editorCarets(carets: List<Pair<andel.editor.MultiCaret, CaretStyle>>, paintBackground: Boolean, paintPost: Boolean) {}

/** Metrics of one character measured as a paragraph, or aligned to the grid of [c]'s width. */
class EditorCharacterMetrics(val c: Char, override val width: Dp = 8.dp, val lineHeight: Dp = 18.dp) : CharacterMetrics {
  /** The line height as a plain number. */
  val height: Float get() = lineHeight.value
  override fun width(codepoint: Int): Float = width.value
}

fun NoriaContext.paragraphEditorCharacterMetrics(c: Char): EditorCharacterMetrics = EditorCharacterMetrics(c)
fun NoriaContext.gridAlignedEditorCharacterMetrics(c: Char): EditorCharacterMetrics = EditorCharacterMetrics(c)
fun NoriaContext.paragraphCharacterMetrics(vararg args: Any?): EditorCharacterMetrics = EditorCharacterMetrics(' ')

fun NoriaContext.editorHeight(vararg args: Any?): Dp = 0.dp

/** The height of all of [layout]'s lines, a line being [lineHeight] high: where its last line ends. */
@Suppress("UNUSED_PARAMETER")
fun NoriaContext.editorHeight(layout: andel.lines.LinesLayout, text: andel.text.Text, lineHeight: Dp): Dp {
  if (layout.linesCount() == 0) return 0.dp
  val last = layout.line(layout.textLength)
  return (last.lineTop + last.lineHeight).toHeight(lineHeight)
}

/** The editor whose input method is active: the one that got the focus last (see [Editor]). */
private val activeEditorId = androidx.compose.runtime.mutableStateOf<EditorID?>(null)

/** Makes [operations] the target of the platform's input method while [focusNode] has focus: [editorId] is the active editor. */
fun NoriaContext.activeInputMethod(editorId: EditorID, focusNode: Any?, operations: TextInputOperations) {
  activeEditorId.value = editorId
}

/** The input method of the editor active while [content] draws (the stand-in composes no text: [content] only draws). */
fun NoriaContext.activeInputMethod(editorId: EditorID, focusNode: Any?, operations: TextInputOperations, content: NoriaContext.() -> Unit) {
  activeInputMethod(editorId, focusNode, operations)
  content()
}

/** The id of the active editor (see [activeInputMethod]), null before any editor's input method was. */
fun NoriaContext.rememberUpdatedActiveEditorIdState(): androidx.compose.runtime.State<EditorID?> = activeEditorId

/** The baseline of a line set in this font: its ascent, rounded up to whole pixels. */
fun org.jetbrains.skia.Font.baseline(): Int = kotlin.math.ceil(-metrics.ascent).toInt()
