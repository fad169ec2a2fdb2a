package fleet.frontend.ui.editor

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.DpSize
import fleet.compose.foundation.focusData
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.textAttrs
import noria.model.editorScheme
import noria.model.CommonDataKeys
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.InterlineHostKey

/**
 * The editor's text area: the text of [editorData], in a monospaced font, its lines the font metrics' line height
 * apart. [editorModel] is the editor the focused area acts on (it is the focus data of the surrounding group);
 * [editorId], [interlineHostKey] and [overrideInputMethodHandler] name this area for input methods and interlines.
 * Its focus data is its viewport (all its lines, laid out by the font metrics), which the actions that move carets by
 * lines read, and the context its actions run in is collected at the area, where the focus is while keys type here.
 */
@Composable
fun NoriaContext.editorView(
  editorData: State<EditorData>,
  editorModel: EditorModel,
  editorId: EditorID,
  interlineHostKey: InterlineHostKey,
  overrideInputMethodHandler: InputMethodHandler?,
) {
  // The gutter lays out its lines beside these, the same height apart.
  val metrics = editorData.value.fontMetrics
  val lineHeight = with(LocalDensity.current) { metrics.effectiveLineHeight.toSp() }
  val text = editorData.value.text
  val lineStarts = (0 until text.linesCount().toInt()).map { text.view().lineStartOffset(it).toLong() }
  val longest = lineStarts.indices.maxOfOrNull { text.view().lineEndOffset(it) - lineStarts[it] } ?: 0L
  val viewport = EditorViewport(size = DpSize(metrics.charWidth * longest.toFloat(), metrics.effectiveLineHeight * lineStarts.size),
                                fontMetrics = metrics, lineStarts = lineStarts.ifEmpty { listOf(0L) })
  // The area takes the focus when it is first shown (an editor just opened) and when it is clicked.
  val focus = remember { FocusRequester() }
  LaunchedEffect(focus) { focus.requestFocus() }
  // The text in the theme's colour for it, the carets' selections on the theme's selection background.
  val theme = editorData.value.theme
  val selected = SpanStyle(background = theme[ThemeKeys.editorSelectionBackground])
  val shown = text.toString()
  val selections = editorData.value.mainCaret.carets.map { it.selection }.filter { it.start < it.end && it.end <= shown.length }
  BasicText(
    text = AnnotatedString(shown, selections.map { AnnotatedString.Range(selected, it.start.toInt(), it.end.toInt()) }),
    modifier = Modifier.focusData { put(CommonDataKeys.editorViewport, viewport) }.actionContextCollector(remember { ActionContextCollector() })
      .focusRequester(focus).focusable().pointerInput(focus) { detectTapGestures { focus.requestFocus() } },
    style = TextStyle(color = theme.textAttrs(editorScheme.text).foregroundColor ?: theme[ThemeKeys.textPrimary],
                      fontFamily = FontFamily.Monospace, lineHeight = lineHeight),
  )
}
