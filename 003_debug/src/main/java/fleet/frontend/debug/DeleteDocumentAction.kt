/*
 * A change callback that deletes the captured document entity when run inside a shared change
 * scope.
 */
package fleet.frontend.debug

import fleet.common.document.DocumentEntity
import fleet.kernel.SharedChangeScope

internal class DeleteDocumentAction(private val documentEntity: DocumentEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(changeScope: SharedChangeScope) {
    changeScope.delete(documentEntity)
  }

}
