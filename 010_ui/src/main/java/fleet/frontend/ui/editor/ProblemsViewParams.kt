package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import fleet.common.document.EditorEntity
import fleet.frontend.editor.EditorLayoutEntity
import noria.ui.components.editor.EditorData

/** What the file status and problems view of an editor is drawn from: the editor, and how to give it focus back. */
class ProblemsViewParams(
  val editorEntity: EditorEntity,
  val requestEditorFocus: () -> Unit,
) {
  constructor(editorEntity: EditorEntity, editorData: State<EditorData>, editorFocusRequester: FocusRequester) :
    this(editorEntity, { editorFocusRequester.requestFocus() })

  /** For the editor of [editorLayout], where there is no focus to give back. */
  constructor(editorLayout: EditorLayoutEntity) : this(editorLayout.editor, {})
}
