// Stand-in for the host's captured positions (andel.CapturedOffset, CapturedTextRange, CapturedCaretPosition,
// CapturedOperation): values taken at a document version, rebased onto a later one.
package andel

import andel.editor.CaretPosition
import andel.editor.Document
import andel.operation.Operation
import andel.operation.Sticky
import andel.operation.transform
import andel.text.TextRange

/** An offset together with the edit log of the version it was taken at. */
data class CapturedOffset(val offset: Long, val editLog: EditLog) {
  fun rebase(document: Document, sticky: Sticky = Sticky.LEFT): Long = rebase(this, document, sticky)
  fun rebaseOrNull(document: Document, sticky: Sticky = Sticky.LEFT): Long? = rebaseOrNull(this, document, sticky)
}

data class CapturedTextRange(val range: TextRange, val editLog: EditLog) {
  fun rebase(document: Document): TextRange {
    val op = bridge(editLog, document.editLog)
    val start = op.transformOffset(range.start, Sticky.LEFT)
    return TextRange(start, op.transformOffset(range.end, Sticky.RIGHT).coerceAtLeast(start))
  }
}

data class CapturedCaretPosition(val position: CaretPosition, val editLog: EditLog) {
  fun rebase(document: Document): CaretPosition = rebase(this, document)
}

/** An operation made on the version of [base]. */
data class CapturedOperation(val operation: Operation, val base: EditLog) {
  /** The operation moved over the edits made since, so it applies to [document]'s text. */
  fun rebase(document: Document): Operation = operation.transform(bridge(base, document.editLog), Sticky.LEFT)
}

fun Document.captureOffset(offset: Long): CapturedOffset = CapturedOffset(offset, editLog)
fun Document.captureTextRange(range: TextRange): CapturedTextRange = CapturedTextRange(range, editLog)
fun Document.captureCaretPosition(position: CaretPosition): CapturedCaretPosition = CapturedCaretPosition(position, editLog)

/** Captures [operation], made on the version at [timestamp]. */
@JvmName("captureOperationExt")
fun Document.captureOperation(operation: Operation, timestamp: Long = editLog.timestamp): CapturedOperation =
  CapturedOperation(operation, editLog.asOf(timestamp))

fun captureOperation(document: Document, operation: Operation, timestamp: Long = document.editLog.timestamp): CapturedOperation =
  document.captureOperation(operation, timestamp)

fun rebase(offset: CapturedOffset, document: Document, sticky: Sticky = Sticky.LEFT): Long =
  bridge(offset.editLog, document.editLog).transformOffset(offset.offset, sticky)

/** The offset on [over]'s text, or null when it was captured on a different history. */
fun rebaseOrNull(offset: CapturedOffset, over: Document, forceStickiness: Sticky = Sticky.LEFT): Long? =
  if (offset.editLog.timestamp > over.editLog.timestamp) null else rebase(offset, over, forceStickiness)

@JvmName("rebaseOrNullExt")
fun CapturedOffset.rebaseOrNull(over: Document, forceStickiness: Sticky = Sticky.LEFT): Long? =
  rebaseOrNull(this, over, forceStickiness)

fun rebase(position: CapturedCaretPosition, document: Document): CaretPosition {
  val op = bridge(position.editLog, document.editLog)
  val p = position.position
  return CaretPosition(op.transformOffset(p.offset, Sticky.RIGHT), op.transformOffset(p.selectionStart, Sticky.LEFT),
                       op.transformOffset(p.selectionEnd, Sticky.RIGHT))
}

fun rebase(range: CapturedTextRange, document: Document): TextRange = range.rebase(document)

/** Applies [operation], captured on an earlier version, to this document's current text. */
fun andel.editor.MutableDocument.applyDiff(operation: CapturedOperation) = edit(operation.rebase(this))
