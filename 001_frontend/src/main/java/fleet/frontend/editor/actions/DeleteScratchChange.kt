/*
 * Deletes an optional scratch document in a shared change; a null scratch is skipped and yields
 * null.
 */
package fleet.frontend.editor.actions

import fleet.common.document.ScratchDocumentEntity
import fleet.kernel.SharedChangeScope

internal class DeleteScratchChange(private val scratch: ScratchDocumentEntity?) : (SharedChangeScope) -> Unit? {
  override fun invoke(scope: SharedChangeScope) =
    scratch?.let {
      scope.delete(it)
    }
}
