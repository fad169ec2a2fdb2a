/*
 * Moves a rename session to the TARGET_SEARCH state from inside a shared change scope.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.takeIfExists

import fleet.kernel.SharedChangeScope

private class TargetSearchStateSetter(private val sessionEntity: RenameNewSessionEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(scope: SharedChangeScope) {
    (sessionEntity.takeIfExists() as RenameNewSessionEntity?)?.run {
      // Runs only when takeIfExists returned the entity; otherwise the state write is skipped.
      state = RenameSessionState.TARGET_SEARCH
    }
  }
}

internal fun SharedChangeScope.runRenameSessionShared(sessionEntity: RenameNewSessionEntity) =
  TargetSearchStateSetter(sessionEntity).invoke(this)
