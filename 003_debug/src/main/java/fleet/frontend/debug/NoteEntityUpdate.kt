/*
 * Chooses the note for an evaluation inside a database change: it reuses the given note, or it
 * updates the prompt document and creates a note at the frame's source position, then makes that
 * note the notebook's last note.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity

internal class NoteEntityUpdate(
  val note: NoteEntity?,
  val notebookEntity: NotebookEntity,
  val debugStackFrameEntity: DebugStackFrameEntity,
  val session: DebugSessionEntity,
  val expression: String,
) : (ChangeScope) -> NoteEntity? {
  override fun invoke(scope: ChangeScope): NoteEntity? {
    // An existing note skips creation entirely; a null note with no frame position returns null
    // without touching the notebook.
    val newNote = note ?: run {
      val position = debugStackFrameEntity.position
      if (position == null) {
        // without a source position no new note can be created
        return@run null
      }

      scope.updatePromptDocument(
        notebookEntity = notebookEntity,
        position = position,
        session = session,
        activeFrame = debugStackFrameEntity
      )

      scope.createNewNoteEntity(
        activeFrame = debugStackFrameEntity,
        position = position,
        session = session,
        expression = expression,
        notebookEntity = notebookEntity,
        debugSessionEntity = session
      )
    } ?: return null

    // Cleared for reused and new notes alike.
    newNote.debugVariablePointer = null
    notebookEntity.lastNote = newNote
    return newNote
  }
}
