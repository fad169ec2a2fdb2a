/*
 * Deletes the shared daemon settings that belong to one document and user, inside the shared part
 * of a change.
 */
package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.DocumentEntity
import fleet.common.user.UserEntity
import fleet.kernel.shared

internal class DeleteSharedDaemonSettings(private val document: DocumentEntity,
                                         private val currentUser: UserEntity) : (ChangeScope) -> Unit? {
  override fun invoke(changeScope: ChangeScope): Unit? =
    changeScope.shared {
      // When no settings are found, the let is skipped and nothing is deleted.
      lookupSharedDaemonSettings(document, currentUser)?.let { existing ->
        delete(existing)
      }
    }
}
