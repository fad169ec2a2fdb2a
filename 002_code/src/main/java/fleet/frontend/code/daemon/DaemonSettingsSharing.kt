package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup
import fleet.common.code.daemon.SharedDaemonSettings
import fleet.common.document.DocumentEntity
import fleet.common.user.UserEntity
import fleet.frontend.document.querySettingsKey
import fleet.protocol.code.daemon.DaemonApi
import kotlinx.coroutines.CoroutineScope

/** The analysis settings that [user] shares for [document], if they share any. */
internal fun lookupSharedDaemonSettings(document: DocumentEntity, user: UserEntity): SharedDaemonSettings? =
  lookup(SharedDaemonSettings::document, document).firstOrNull { it.user == user }

/** Shares [settings] as [user]'s analysis settings for [document], replacing those shared before. */
internal fun ChangeScope.updateOrCreateSharedDaemonSettings(document: DocumentEntity,
                                                             user: UserEntity,
                                                             settings: DaemonApi.DaemonSettings) {
  val values = settings.values.mapValues { it.value.toString() }
  val existing = lookupSharedDaemonSettings(document, user)
  if (existing != null) {
    if (existing.settings != values) existing.settings = values
  }
  else {
    new(SharedDaemonSettings::class) {
      this.document = document
      this.user = user
      this.settings = values
    }
  }
}

/** The analysis settings of this document, as the settings of its context say. */
internal fun DocumentEntity.daemonSettings(): DaemonApi.DaemonSettings =
  DaemonApi.DaemonSettings(mapOf(
    "semanticHighlight" to querySettingsKey(DaemonSettingKeys.semanticHighlight, this),
    "renderRunInGutter" to querySettingsKey(DaemonSettingKeys.renderRunInGutter, this),
    "showDeclarationUsages" to querySettingsKey(DaemonSettingKeys.showDeclarationUsages, this),
  ))

/** While a visible document's settings hold, they are shared as the current user's. */
internal class DaemonSettingsMatchHandler(
  private val document: DocumentEntity,
  private val currentUser: UserEntity,
  private val settings: DaemonApi.DaemonSettings,
) : suspend (CoroutineScope, Pair<DocumentEntity, DaemonApi.DaemonSettings>) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, match: Pair<DocumentEntity, DaemonApi.DaemonSettings>) {
    publishDaemonSettingsChange(document, currentUser, settings)
  }
}
