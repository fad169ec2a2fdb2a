/*
 * Shows the changed file's editor entity in a view. The caller supplies the EditorData through a
 * State, so the caller owns that state and this view reads it. The last argument is built from an
 * empty persistent map.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import fleet.frontend.ui.editor.editorEntityView
import fleet.util.openmap.MutableBoundedOpenMap

import kotlinx.collections.immutable.persistentHashMapOf

import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal class EditorPreviewContent(
  private val fileInfo: ChangedFile,
  private val editorDataState: State<EditorData>,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(context: NoriaContext) {
    context.editorEntityView(
      fileInfo.editorEntity,
      editorDataState,
      MutableBoundedOpenMap.Companion.from(persistentHashMapOf()).persistent(),
    )
  }
}
