/*
 * Renders the optional file-status-and-problems view for an editor, inside its own boundary, only
 * when a rendering setting asks for it. The document's writability picks which setting applies,
 * and the view receives the editor entity plus a callback that moves focus back to the editor.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import fleet.common.document.EditorEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys
import noria.NoriaContext
import noria.memo
import noria.ui.components.editor.EditorData
import noria.ui.core.boundary

private fun NoriaContext.fileStatusAndProblemsBoundary(
  fileStatusAndProblemsView: (NoriaContext.(ProblemsViewParams) -> Unit)?,
  editorEntity: EditorEntity?,
  editorDataState: State<EditorData>,
  editorFocusRequester: FocusRequester,
) {
  if (fileStatusAndProblemsView != null) {
    // Assumes an editor entity is always present when a view is supplied; a null entity throws
    // here.
    val fileIsReadOnly = !editorEntity!!.document.writable

    // Shown for read-only files when the lock indicator is enabled, otherwise only when file status is enabled
    val fileNeedsAttention = (fileIsReadOnly && memo {
      // This memo is reached only for read-only files because `&&` short-circuits, so writable
      // files check only the file-status setting below.
      editorDataState.value.settings[EditorRenderingSettingsKeys.showFileIsLocked.toEditorSettingsKey()] == true
    }) || memo {
      editorDataState.value.settings[EditorRenderingSettingsKeys.showFileStatus.toEditorSettingsKey()] == true
    }

    if (fileNeedsAttention) {
      boundary {
        fileStatusAndProblemsView(
          ProblemsViewParams(
            editorEntity,
            { editorFocusRequester.requestFocus() }
          )
        )
      }
    }
  }
}
