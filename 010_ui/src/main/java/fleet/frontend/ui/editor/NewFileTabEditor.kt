/*
 * Renders the editor of a new-file tab by passing tab.editor and the given settings straight to
 * editorEntityView, with no header or layout around it.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import fleet.frontend.editor.NewFileTabEntity
import fleet.util.openmap.BoundedOpenMap

import noria.NoriaContext
import noria.model.components.editor.EditorSettingsDomain

@Composable
internal fun NoriaContext.NewFileTabEditor(
  tab: NewFileTabEntity,
  editorSettings: BoundedOpenMap<EditorSettingsDomain, Any>,
) {
  editorEntityView(
    editor = tab.editor,
    editorSettings = editorSettings
  )
}
