/*
 * Decides whether an editor has an I/O or open-project notification to show. If it does, it places
 * EditorIoProblemsBox at the top centre of a box. The decision reads the document file entity and
 * the editor settings each time this runs.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.NoriaBoxScope

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import fleet.common.document.EditorEntity
import fleet.common.document.getDocumentFileEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.smartMode.getOpenProjectRequestEntity
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.model.components.editor.EditorSettingsDomain

internal class EditorNotificationsBox(private val editor: EditorEntity, private val settings: BoundedOpenMap<EditorSettingsDomain, Any?>) : @Composable (NoriaBoxScope) -> Unit {
  @Composable
  override fun invoke(box: NoriaBoxScope) {
    val documentFile = editor.document.getDocumentFileEntity()
    // A conflict counts only when the showIoNotifications setting is exactly true, so an absent or
    // null setting hides conflicts. Load errors, save errors and a pending open-project request
    // count whatever the setting is.
    val hasNotification = (settings[EditorRenderingSettingsKeys.showIoNotifications.toEditorSettingsKey()] == true && documentFile?.conflict != null) ||
                          documentFile?.loadError != null ||
                          documentFile?.saveError != null || getOpenProjectRequestEntity(editor) != null
    // A pending project request alone shows nothing when the document has no file entity, because
    // EditorIoProblemsBox needs one.
    if (hasNotification && documentFile != null) {
      (box as NoriaContext).Box(contentAlignment = Alignment.TopCenter) {
        EditorIoProblemsBox(editor, documentFile).invoke(this)
      }
    }
  }
}
