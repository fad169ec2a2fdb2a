/*
 * Saves a new document file through the hook-invoking save in create mode.
 */
package fleet.frontend.editor.actions

import fleet.api.OpenMode
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.frontend.document.saveFileInvokeHooks

internal suspend fun saveNewDocumentFile(document: DocumentEntity, documentFile: DocumentFileEntity) {
  // Only the last argument, true, differs from saveNewDocumentFileVariant.
  saveFileInvokeHooks(document, documentFile, OpenMode.Create, false, true)
}
