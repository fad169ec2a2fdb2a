/*
 * Turns caret anchors into insertion offsets and asks the completion facade to insert one item at
 * the anchored carets. The primary caret's offsets are passed apart from the rest, and the anchor
 * used for it is returned with the facade's result.
 */
package fleet.frontend.code.completion

import andel.editor.CaretId
import fleet.api.FileDescriptor
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.location
import fleet.frontend.editor.multiCaret
import fleet.protocol.code.completion.InsertionOffsets
import fleet.protocol.code.completion.InsertionResult
import fleet.util.UID

suspend fun performInsertAtCarets(
  anchoredCarets: Map<CaretId, LocalAnchor>,
  editor: EditorEntity,
  completionFacade: CompletionApiInserterFacade,
  itemId: UID,
  completionChar: Char,
  itemStartOffsetDelta: Long,
  itemEndOffsetDelta: Long,
): Pair<InsertionResult?, LocalAnchor> {

  // falls back to any anchored caret when the primary caret has no anchor
  val mainCaretAnchor = anchoredCarets[editor.multiCaret.primaryCaret.caretId] ?: anchoredCarets.values.first()

  // Deltas are relative to the anchor offset: anchor 10, start delta -3 and end delta 2 give start
  // 7, end 12 and caret 10.
  val primaryCaretInsertionOffsets = InsertionOffsets(mainCaretAnchor.offset + itemStartOffsetDelta,
                                                      mainCaretAnchor.offset + itemEndOffsetDelta,
                                                      mainCaretAnchor.offset)
  // Every other anchored caret gets the same derivation; the primary caret's id is filtered out.
  val otherCaretsInsertionOffsets = anchoredCarets.filterKeys { it != editor.multiCaret.primaryCaret.caretId }.values.map {
    InsertionOffsets(it.offset + itemStartOffsetDelta,
                     it.offset + itemEndOffsetDelta,
                     it.offset)
  }
  // The cast throws ClassCastException when the document location is not a FileDescriptor.
  val file = editor.document.location() as FileDescriptor
  val insertionResult = completionFacade.handleInsert(itemId,
                                                      file,
                                                      primaryCaretInsertionOffsets,
                                                      otherCaretsInsertionOffsets,
                                                      completionChar)
  return insertionResult to mainCaretAnchor
}
