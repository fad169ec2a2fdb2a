/*
 * Wraps an editor view as a composable function object. Each call subscribes the given context to
 * the editor data cell and renders the editor entity view from the state it receives, together
 * with the fixed editor, settings and modifier.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.common.document.EditorEntity
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.ComposeCell
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.model.components.editor.EditorSettingsDomain
import noria.ui.components.editor.EditorData

private class BoundaryContent(private val editorDataCell: ComposeCell<EditorData>, private val editor: EditorEntity, private val settings: BoundedOpenMap<EditorSettingsDomain, Any>, private val modifier: Modifier) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(context: NoriaContext) {
    context.CellConsumer(editorDataCell) { editorDataState ->
      editorEntityView(editor, editorDataState, settings, modifier)
    }
  }
}
