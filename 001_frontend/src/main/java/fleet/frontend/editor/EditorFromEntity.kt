/*
 * Adapts an EditorEntity to the Editor interface; every property is read from the entity on each
 * access, so nothing is cached here.
 */
package fleet.frontend.editor

import andel.editor.Document
import andel.editor.Editor
import andel.editor.MultiCaret
import andel.text.TextRange
import andel.undo.UndoLog

import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.common.document.getUndoLog

class EditorFromEntity(
  val editor: EditorEntity,
  override val oneLine: Boolean,
) : Editor {
  override val document: Document
    get() = editor.document.asDocument()

  override val multiCaret: MultiCaret
    get() = editor.multiCaret

  override val writable: Boolean
    get() = editor.document.writable

  override val undoLog: UndoLog
    get() = editor.document.getUndoLog(editor.user)

  override val composableTextRange: TextRange?
    get() = editor.composableTextRangeEntity?.range
}
