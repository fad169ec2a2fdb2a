package fleet.frontend.ui.editor

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.InterlineHostKey

/**
 * The editor's text area: the text of [editorData], in a monospaced font, its lines the font metrics' line height
 * apart. [editorModel] is the editor the focused area acts on (it is the focus data of the surrounding group);
 * [editorId], [interlineHostKey] and [overrideInputMethodHandler] name this area for input methods and interlines.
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
  val lineHeight = with(LocalDensity.current) { editorData.value.fontMetrics.effectiveLineHeight.toSp() }
  BasicText(
    text = editorData.value.text.toString(),
    style = TextStyle(fontFamily = FontFamily.Monospace, lineHeight = lineHeight),
  )
}
