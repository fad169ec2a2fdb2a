/*
 * Adapts editorStatusBarData to a function of NoriaContext. Every call recomputes the status bar
 * data from the editor entity and settings captured at construction.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.model.components.editor.EditorSettingsDomain

internal class StatusBarDataCell(
  private val editorEntity: EditorEntity,
  private val settings: BoundedOpenMap<EditorSettingsDomain, Any>
) : (NoriaContext) -> EditorStatusBarData {
  override fun invoke(context: NoriaContext): EditorStatusBarData = editorStatusBarData(editorEntity, settings)
}
