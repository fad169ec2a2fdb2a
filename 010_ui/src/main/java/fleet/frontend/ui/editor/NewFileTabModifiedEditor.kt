/*
 * Renders a new-file tab's editor just as NewFileTabEditor does, handing tab.editor and the
 * settings to editorEntityView with nothing added around it.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import fleet.frontend.editor.NewFileTabEntity
import fleet.util.openmap.BoundedOpenMap

import noria.NoriaContext
import noria.model.components.editor.EditorSettingsDomain

@Composable
internal fun NoriaContext.NewFileTabModifiedEditor(
  tab: NewFileTabEntity,
  editorSettings: BoundedOpenMap<EditorSettingsDomain, Any>,
) {
  editorEntityView(
    editor = tab.editor,
    editorSettings = editorSettings
  )
}
