package fleet.frontend.code.completion

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.move
import andel.editor.moveCarets
import andel.editor.replaceRange
import andel.text.TextRange
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.protocol.code.completion.InsertionResult

/**
 * Applies what the service's insertion answered: its text edits, made on the document as it is
 * (all carets' edits together), from the last one back so the offsets of the earlier ones hold; then
 * its selection, if any, at the primary caret (the caret [mainCaretAnchor] marks).
 */
internal fun MutableEditor.applyMultiCaretInsertionResultEdit(result: InsertionResult, editor: EditorEntity, mainCaretAnchor: LocalAnchor) {
  result.edits.sortedByDescending { it.offsetFrom }.forEach { edit ->
    document.replaceRange(TextRange(edit.offsetFrom, edit.offsetTo), edit.newText)
  }
  result.selection?.let { selection ->
    moveCarets(listOf(multiCaret.primaryCaret.move(CaretPosition(selection.end, selection.start, selection.end))))
  }
}
