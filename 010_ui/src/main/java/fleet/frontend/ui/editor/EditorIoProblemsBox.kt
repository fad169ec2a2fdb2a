/*
 * Renders the I/O problems notification for one editor. It passes the editor's document, the file
 * entity and any pending open-project request to editorIOProblemsNotification.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.NoriaBoxScope

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.BoxScope
import fleet.common.document.DocumentFileEntity
import fleet.common.document.EditorEntity
import fleet.frontend.smartMode.getOpenProjectRequestEntity
import noria.NoriaContext

internal class EditorIoProblemsBox(private val editor: EditorEntity, private val documentFile: DocumentFileEntity) : @Composable (NoriaBoxScope) -> Unit {
  @Composable
  override fun invoke(box: NoriaBoxScope) {
    (box as NoriaContext).editorIOProblemsNotification(editor.document, documentFile, getOpenProjectRequestEntity(editor))
  }
}
