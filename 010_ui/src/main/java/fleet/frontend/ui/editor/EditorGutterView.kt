package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.InterlineHostKey

/**
 * The gutter beside an editor's text, on [gutterSide], extended by what [gutterExtenderProvider] gives
 * for this editor; [editorFocused] tells whether the editor's text has the focus. Answers the gutter's size.
 */
@Composable
internal fun NoriaContext.editorGutter(
  editorData: State<EditorData>,
  editorModel: EditorModel,
  interlineHostKey: InterlineHostKey,
  gutterSide: GutterSide,
  gutterExtenderProvider: GutterExtenderProvider?,
  editorFocused: Boolean,
): GutterSize {
  val focusState = object : FocusState {
    override val isFocused: Boolean get() = editorFocused
    override val hasFocus: Boolean get() = editorFocused
    override val isCaptured: Boolean get() = false
  }
  val extender = gutterExtenderProvider?.run { provide(editorData) }
  return gutter(editorData, interlineHostKey, gutterSide, focusState, extender)
}
