package fleet.frontend.editor

import andel.editor.MultiCaretData
import andel.undo.UndoLogData
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.common.document.DocumentUndoLogEntity
import fleet.common.document.EditorEntity
import fleet.common.document.multiCaretEntity
import fleet.frontend.user.currentUser

/** The current user's undo log entity of [editor]'s document, if that user has edited it. */
private fun undoLogOf(editor: EditorEntity): DocumentUndoLogEntity? {
  val user = currentUser()
  return DocumentUndoLogEntity.documentUidAttr.entities(editor.document.uid)
    .map { it as DocumentUndoLogEntity }
    .firstOrNull { it.user == user }
}

/** Puts [carets] (an undo group's, where it has them) in [editor]. */
private fun setCarets(editor: EditorEntity, carets: MultiCaretData?) {
  val entity = editor.multiCaretEntity
  entity.multiCaretData = carets ?: return
  if (entity.primaryCaretId !in carets.caretsById) carets.carets.firstOrNull()?.let { entity.primaryCaretId = it.caretId }
}

/** Undoes the last done group of the current user's undo log of [editor]'s document; the carets are as it found them. */
fun ChangeScope.undoLastEdit(editor: EditorEntity) {
  if (!editor.exists()) return
  val log = undoLogOf(editor) ?: return
  val data = log.data
  val group = data.groups.getOrNull(data.undoneFrom - 1) ?: return
  editor.mutateNoCommand(this) { document.edit(group.inverse()) }
  setCarets(editor, group.carets)
  log.data = UndoLogData(data.groups, data.undoneFrom - 1)
}

/** Redoes the first undone group of the current user's undo log of [editor]'s document; the carets are as it left them. */
fun ChangeScope.redoLastEdit(editor: EditorEntity) {
  if (!editor.exists()) return
  val log = undoLogOf(editor) ?: return
  val data = log.data
  val group = data.groups.getOrNull(data.undoneFrom) ?: return
  editor.mutateNoCommand(this) { document.edit(group.operation()) }
  setCarets(editor, group.caretsAfter)
  log.data = UndoLogData(data.groups, data.undoneFrom + 1)
}
