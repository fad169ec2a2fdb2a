/*
 * Tracks the queried documents that have VisibleDaemonSettings and reacts to each token as it
 * appears or disappears. An added token runs DaemonSettingsMatchHandler under its match for the
 * document, current user and settings.
 */
package fleet.frontend.code.daemon

import fleet.common.document.DocumentEntity
import fleet.common.user.UserEntity
import fleet.kernel.change
import fleet.kernel.rete.Query
import fleet.kernel.rete.mapNotNull
import fleet.kernel.rete.tokensFlow
import fleet.kernel.rete.withMatch

@Suppress("FunctionName")
internal suspend fun DocumentDaemonSettings(
  documentQuery: Query<DocumentEntity>,
  currentUser: UserEntity,
) {
  documentQuery.mapNotNull(VisibleDaemonSettings)
    .tokensFlow()
    .collect { token ->
      val (document, settings) = token.value
      if (token.added) {
        withMatch(token.match, DaemonSettingsMatchHandler(document, currentUser, settings))
      }
      else {
        // A removed token means the document no longer matches, so that user's shared daemon
        // settings for it are deleted in a change.
        change(DeleteSharedDaemonSettings(document, currentUser))
      }
    }
}
