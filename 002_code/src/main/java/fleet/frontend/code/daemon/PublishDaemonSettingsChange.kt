/*
 * Writes a user's daemon settings for a document into shared state, updating the existing record
 * or creating one.
 */
package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.exists
import fleet.common.document.DocumentEntity
import fleet.common.user.UserEntity
import fleet.kernel.change
import fleet.kernel.shared
import fleet.protocol.code.daemon.DaemonApi

internal suspend fun publishDaemonSettingsChange(document: DocumentEntity,
                                                currentUser: UserEntity,
                                                daemonSettings: DaemonApi.DaemonSettings) {
  change {
    shared {
      // If the document no longer exists, nothing is written, so no settings are kept for a
      // removed document.
      if (document.exists()) {
        updateOrCreateSharedDaemonSettings(document, currentUser, daemonSettings)
      }
    }
  }
}
