/*
 * Deletes the given document file entity when invoked as a shared change.
 */
package fleet.frontend.editor.actions

import fleet.common.document.DocumentFileEntity
import fleet.kernel.SharedChangeScope

internal class DeleteDocumentFileChange(private val documentFile: DocumentFileEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(scope: SharedChangeScope) {
    scope.delete(documentFile)
  }
}
