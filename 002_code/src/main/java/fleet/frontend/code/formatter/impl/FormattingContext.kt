/*
 * Holds formatting state as an immutable value that is replaced step by step. The initial context
 * starts from the text, its AST container, the caret positions and an empty operation. Each
 * withAppliedOperation call returns a new context in which the text, AST, accumulated operation
 * and carets all move forward together.
 */
package fleet.frontend.code.formatter.impl

import andel.editor.CaretPosition
import andel.operation.Operation
import andel.operation.Sticky
import andel.operation.compose
import andel.operation.transformOnto
import andel.text.Text
import andel.text.TextRange

import fleet.frontend.lang.ASTContainer

/**
 * Convenient wrapper around [text] and [astContainer].
 * Contains accumulatedOperation, the result of composing all operations applied on the [text]
 */
internal data class FormattingContext(
  val text: Text,
  val astContainer: ASTContainer,
  val accumulatedOperation: Operation,
  val caretPositions: List<CaretPosition>
) {
  /**
   * Carets without a selection are dropped; if none has one, the whole text from 0 to charsCount
   * is the single target.
   */
  fun targetRanges(): List<TextRange> {
    return caretPositions
      .mapNotNull { it.selectionOrNull() }
      .ifEmpty { listOf(TextRange(from = 0, until = text.charsCount())) }
  }

  /**
   * Returns a new context and leaves this one unchanged, so callers must keep the returned value
   * to see the edit.
   */
  fun withAppliedOperation(newOp: Operation): FormattingContext {
    // The new text is computed first because the AST edit needs both the old and new text together
    // with the operation.
    val newText = text.edit(newOp)
    return copy(
      text = newText,
      astContainer = astContainer.edit(text, newText, newOp),
      accumulatedOperation = compose(accumulatedOperation, newOp),
      caretPositions = caretPositions.map { it.transformOnto(newOp, Sticky.RIGHT) }
    )
  }

  /**
   * Gives the composed operation without applying it or changing any state.
   */
  fun onlyOps(newOp: Operation): Operation = compose(accumulatedOperation, newOp)

  companion object {
    fun initial(
      text: Text,
      ast: ASTContainer,
      caretPositions: List<CaretPosition>
    ): FormattingContext {
      return FormattingContext(
        text = text,
        astContainer = ast,
        accumulatedOperation = Operation.empty(),
        caretPositions = caretPositions
      )
    }
  }
}
