/*
 * Initializes an AutoRenameFinishText by linking it to the given rename session and seeding its
 * content with the session's initial leaf text.
 */
package fleet.frontend.code.rename

private class AutoRenameFinishSetup(private val sessionEntity: RenameNewSessionEntity) : (AutoRenameFinishText) -> Unit {
  override fun invoke(finishText: AutoRenameFinishText) {
    finishText.session = sessionEntity
    finishText.content = sessionEntity.initialLeafText
  }
}

internal fun AutoRenameFinishText.autoRenameFinishTextInit(sessionEntity: RenameNewSessionEntity) =
  AutoRenameFinishSetup(sessionEntity).invoke(this)
