/*
 * Sets a rename session's state to USAGES_FOUND inside a shared change; when takeIfExists gives
 * null for the session, the change does nothing.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.takeIfExists
import fleet.kernel.SharedChangeScope

internal class SetUsagesFoundState(private val sessionEntity: RenameNewSessionEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(scope: SharedChangeScope) {
    takeIfExists(sessionEntity)?.state = RenameSessionState.USAGES_FOUND
  }
}

internal fun SharedChangeScope.renameInfoShared(sessionEntity: RenameNewSessionEntity) =
  SetUsagesFoundState(sessionEntity).invoke(this)
