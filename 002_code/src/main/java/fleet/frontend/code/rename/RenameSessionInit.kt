/*
 * Fills in a freshly created rename session entity. The class holds every starting value and, when
 * invoked on a session, writes them onto it, with the state set to INITIAL. Callers go through the
 * renameNewSessionInit extension, which builds the class and applies it to its receiver in one
 * step.
 */
package fleet.frontend.code.rename

import fleet.common.document.EditorEntity
import fleet.common.document.SharedRangeMarker
import fleet.common.user.UserEntity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.util.UID
import fleet.util.incrementAndGet

private class RenameSessionInit(
  private val sessionId: UID,
  private val currentUser: UserEntity,
  private val dbEditor: EditorEntity,
  private val invokeOnUsages: Boolean,
  private val autoRenameOnTypingMode: Boolean,
  private val initialLeafText: CharSequence,
  private val isDependentRename: Boolean,
  private val sharedAnchor: SharedRangeMarker
) : (RenameNewSessionEntity) -> Unit {

  override fun invoke(session: RenameNewSessionEntity) {
    session.uid = sessionId
    session.initiator = currentUser
    // Each initialised session takes the next value of the shared EditorLayoutEntity counter as
    // its main fold id.
    session.mainFoldId = EditorLayoutEntity.nextId.incrementAndGet()
    session.state = RenameSessionState.INITIAL
    session.initialEditor = dbEditor
    session.invokeOnUsages = invokeOnUsages
    session.autoRenameOnTypingMode = autoRenameOnTypingMode
    // Target selection is allowed exactly when the rename was invoked on usages, so both flags
    // always start out equal.
    session.allowTargetSelection = invokeOnUsages
    // Stored as a String snapshot, so later changes to a mutable CharSequence passed in do not
    // reach the session.
    session.initialLeafText = initialLeafText.toString()
    session.isDependentRename = isDependentRename
    session.leafRangeMarker = sharedAnchor
  }
}

/**
 * Must be called on the session being created; it returns Unit.
 */
internal fun RenameNewSessionEntity.renameNewSessionInit(
  sessionId: UID,
  currentUser: UserEntity,
  dbEditor: EditorEntity,
  invokeOnUsages: Boolean,
  autoRenameOnTypingMode: Boolean,
  initialLeafText: CharSequence,
  isDependentRename: Boolean,
  sharedAnchor: SharedRangeMarker,
) = RenameSessionInit(sessionId, currentUser, dbEditor, invokeOnUsages, autoRenameOnTypingMode, initialLeafText,
                      isDependentRename, sharedAnchor).invoke(this)
