/*
 * A change callback that links a watch to a document by setting its documentForSync, applied
 * inside a shared change scope.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugWatchEntity
import fleet.common.document.DocumentEntity
import fleet.kernel.SharedChangeScope

internal class SetWatchDocumentAction(private val watch: DebugWatchEntity,
                                     private val documentEntity: DocumentEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(changeScope: SharedChangeScope) {
    watch.documentForSync = documentEntity
  }

}
