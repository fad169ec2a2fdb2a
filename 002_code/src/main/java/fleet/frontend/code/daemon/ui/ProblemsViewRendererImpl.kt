/*
 * Draws the editor's status overlay as a right-aligned, non-focusable column whose status area is
 * wrapped in a mouse blocker. Read-only documents show only the read-only status. Writable ones
 * show the analysis status, plus a problems list when a problems view entity refers to this
 * editor.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.jetbrains.rhizomedb.lookupOne

import fleet.compose.foundation.nonFocusable
import fleet.frontend.editor.components.ProblemsViewEntity
import fleet.frontend.ui.editor.ProblemsViewParams
import fleet.frontend.ui.editor.ProblemsViewRenderer

import noria.NoriaContext
import noria.ui.components.mouseBlocker
import noria.ui.core.boundary

internal interface ProblemsViewRendererImpl : ProblemsViewRenderer {
  @Composable
  override fun NoriaContext.render(parameters: ProblemsViewParams) {
    val editorEntity = parameters.editorEntity
    // Read-only documents skip the analysis lookup entirely.
    if (!editorEntity.document.writable) {
      Column(
        modifier = Modifier.nonFocusable(),
        horizontalAlignment = Alignment.End,
      ) {
        mouseBlocker {
          ReadOnlyFileStatus(editorEntity)
        }
      }
      return
    }

    // With no analysis status, nothing is drawn at all, not even the empty column.
    val status = analysisStatus(editorEntity) ?: return
    val actualAnalysisStatus = computeStatusForRendering(status, editorEntity.document)

    // At most one problems view is attached to an editor
    val problemsViewEntity = editorEntity.lookupOne(ProblemsViewEntity::editor)
    Column(
      modifier = Modifier.nonFocusable(),
      horizontalAlignment = Alignment.End,
    ) {
      mouseBlocker {
        editorFileStatus(actualAnalysisStatus, editorEntity, parameters.requestEditorFocus)
      }
      // Without an attached problems view, only the status row appears under the column.
      if (problemsViewEntity != null) {
        boundary {
          problemsListView(editorEntity, problemsViewEntity, parameters.requestEditorFocus)
        }
      }
    }
  }
}
