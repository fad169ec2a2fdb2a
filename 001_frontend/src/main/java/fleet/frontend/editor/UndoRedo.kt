package fleet.frontend.editor

import andel.editor.CaretPosition
import andel.editor.moveAllCarets
import andel.operation.Op
import andel.undo.UndoLogData
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.common.document.DocumentUndoLogEntity
import fleet.common.document.EditorEntity
import fleet.frontend.user.currentUser

/** The current user's undo log entity of [editor]'s document, if that user has edited it. */
private fun undoLogOf(editor: EditorEntity): DocumentUndoLogEntity? {
  val user = currentUser()
  return DocumentUndoLogEntity.documentUidAttr.entities(editor.document.uid)
    .map { it as DocumentUndoLogEntity }
    .firstOrNull { it.user == user }
}

/** Undoes the last done group of the current user's undo log of [editor]'s document. */
fun ChangeScope.undoLastEdit(editor: EditorEntity) {
  if (!editor.exists()) return
  val log = undoLogOf(editor) ?: return
  val data = log.data
  val group = data.groups.getOrNull(data.undoneFrom - 1) ?: return
  editor.mutateNoCommand(this) { document.edit(group.inverse()) }
  log.data = UndoLogData(data.groups, data.undoneFrom - 1)
}

/** Redoes the first undone group of the current user's undo log of [editor]'s document. */
fun ChangeScope.redoLastEdit(editor: EditorEntity) {
  if (!editor.exists()) return
  val log = undoLogOf(editor) ?: return
  val data = log.data
  val group = data.groups.getOrNull(data.undoneFrom) ?: return
  val operation = group.operation()
  editor.mutateNoCommand(this) {
    document.edit(operation)
    // A caret where the edit puts text in again goes past it, as the edit left it (typing, a paste).
    var at = 0L
    val inserted = operation.ops.mapNotNull { op -> (at until at + op.lenAfter).takeIf { op is Op.Replace && op.insert.isNotEmpty() }.also { at += op.lenAfter } }
    moveAllCarets { caret -> inserted.firstOrNull { it.first == caret.offset }?.let { caret.move(CaretPosition(it.last + 1)) } }
  }
  log.data = UndoLogData(data.groups, data.undoneFrom + 1)
}
