/*
 * Cancels a watch edit only when isOwner is true, by running DeleteBlankWatchAction as a shared
 * change that removes the edit document and removes the watch if it is blank.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.document.DocumentEntity
import fleet.kernel.shared

internal class CancelWatchEditAction(
  private val isOwner: Boolean,
  private val boundWatch: BoundDebugWatchEntity,
  private val document: DocumentEntity,
) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    if (isOwner) {
      scope.shared(DeleteBlankWatchAction(boundWatch, document))
    }
  }
}
