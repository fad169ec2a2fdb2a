/*
 * Holds the connection check behind the connection note and the hook that registers that note.
 */
@file:JvmName("CheckConnectionNoteStatusProviderKt")

package fleet.frontend.ui.workspaces

import fleet.frontend.connection.ConnectionStatusEntity
import fleet.frontend.connection.ConnectionStatusEntity.ConnectionStatus
import fleet.frontend.ui.controlCenter.controlCenter
import fleet.kernel.plugins.ContributionScope

/**
 * If singleOrNull yields null, the comparison is false, so the workspace counts as offline.
 */
internal fun isOnline(): Boolean =
  ConnectionStatusEntity.singleOrNull()?.status == ConnectionStatus.Connected

fun ContributionScope.checkConnectionNoteStatusProvider() {
  controlCenter(CheckConnectionNoteStatusProvider())
}
