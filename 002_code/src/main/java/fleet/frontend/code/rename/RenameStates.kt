package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.kernel.SharedChangeScope
import fleet.kernel.shared

/**
 * Shows the new name in place of the old one before the rename is applied: the text under the session's folds
 * becomes the typed name, and the operation that undoes it is kept for the rename to revert first.
 */
internal fun ChangeScope.applyPreviewWait(sessionEntity: RenameNewSessionEntity) {
  if (!sessionEntity.exists() || sessionEntity.previewRevertOperation != null) return
  val revert = applyPreviewChanges(sessionEntity)
  new(RenamePreviewRevertOperation::class) {
    session = sessionEntity
    operationPerDoc = revert
  }
  shared { sessionEntity.state = RenameSessionState.APPLY_PREVIEW }
}

/** Marks the session as applying, unless the rename is already calculated. */
internal fun ChangeScope.applyPreviewUpdate(sessionEntity: RenameNewSessionEntity) = shared {
  if (sessionEntity.exists() && sessionEntity.state < RenameSessionState.APPLY_PREVIEW) {
    sessionEntity.state = RenameSessionState.APPLY_PREVIEW
  }
}

/** Whether the session is gone. */
internal fun applyRenameDisposed(sessionEntity: RenameNewSessionEntity): Boolean = !sessionEntity.exists()

/** The backend has answered: the rename is calculated. */
internal fun SharedChangeScope.applyRenameShared(sessionEntity: RenameNewSessionEntity) {
  if (sessionEntity.exists()) sessionEntity.state = RenameSessionState.RENAME_CALCULATED
}

/** The rename is applied to the documents. */
internal fun SharedChangeScope.applyRenameFinished(sessionEntity: RenameNewSessionEntity) {
  if (sessionEntity.exists()) sessionEntity.state = RenameSessionState.FINISHED
}
