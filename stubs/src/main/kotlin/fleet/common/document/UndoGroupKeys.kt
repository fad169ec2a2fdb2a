// Stand-in for the host's undo group keys of the workspace (fleet.common.document): the groups of edits that the
// backend and the refactorings make, each undone as one.
package fleet.common.document

import andel.undo.UndoGroupAttributes
import andel.undo.UndoGroupKey
import fleet.util.UID

/** Edits that a service of the backend makes. */
open class BackendUndoGroupKey : UndoGroupKey {
  companion object : BackendUndoGroupKey()
}

/** One step of a refactoring of session [sessionId]. */
data class RefactoringUndoGroupKey(val sessionId: UID, val description: String) : UndoGroupKey {
  override fun toAttributes(): UndoGroupAttributes = UndoGroupAttributes.with(UndoGroupAttributes.mergeKey, sessionId.id)
}

/** The start of a rename of session [sessionId]. */
data class RenameStartUndoGroupKey(val sessionId: UID) : UndoGroupKey

/** The end of a rename of session [sessionId], with the groups that it made. */
data class RenameEndUndoGroupKey(val sessionId: UID, val groups: List<Any>) : UndoGroupKey

/** The placement of a snippet (of session [sessionId]; the companion stands for any placement). */
data class SnippetPlacementUndoGroupKey(val sessionId: UID) : UndoGroupKey {
  companion object : UndoGroupKey
}
