/*
 * Sets a rename session's state to USAGES_SEARCH inside a shared change, through
 * runFoldUsagesShared; if takeIfExists gives null for the session, nothing changes.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.takeIfExists
import fleet.kernel.SharedChangeScope

internal class SetUsagesSearchState(private val sessionEntity: RenameNewSessionEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(scope: SharedChangeScope) {
    takeIfExists(sessionEntity)?.state = RenameSessionState.USAGES_SEARCH
  }
}

internal fun SharedChangeScope.runFoldUsagesShared(sessionEntity: RenameNewSessionEntity) =
  SetUsagesSearchState(sessionEntity).invoke(this)
