/*
 * Shared change that ends a watch edit and always deletes the edit document.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.exists
import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.document.DocumentEntity
import fleet.kernel.SharedChangeScope

internal class DeleteBlankWatchAction(
  private val boundWatch: BoundDebugWatchEntity,
  private val document: DocumentEntity,
) : (SharedChangeScope) -> Unit {
  override fun invoke(scope: SharedChangeScope) {
    // Checks that the watch exists before reading its expression, and deletes the watch only when
    // the expression is blank, for example "  ".
    if (boundWatch.exists() && boundWatch.debugWatchEntity.expression.isBlank()) {
      scope.delete(boundWatch.debugWatchEntity)
    }
    scope.delete(document)
  }
}
