package fleet.frontend.lang.enterHandler

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.operation.Operation
import andel.operation.plus
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset

/**
 * Base class for an enter handler that works with (possibly multi-line) string literals.
 *
 * Pressing Enter in the middle of a literal splits it into two quoted parts joined with `+`.
 */
abstract class StringLiteralEnterHandler(
  private val stringLiteralTokenType: Any,
  private val openQuoteSymbol: String = "\""
) : EnterHandlerAdapter() {
  /**
   * @return true iff the [stringLiteral] will have to be wrapped with parenthesis (or similar) ( ) when splitting
   */
  open fun needsParens(stringLiteral: SyntaxNode): Boolean = false

  /**
   * Correct-up [offset] on which we are going to split the string literal
   */
  open fun adjustSplitOffset(editor: MutableEditor, stringLiteral: SyntaxNode, offset: Long): Long = offset

  /**
   * Splits `"ab|cd"` into `"ab" + "cd"`, closing the literal at the split point and reopening it
   * after `+`.
   */
  override suspend fun doPreprocess(editor: TransientEditor): Boolean {
    val actualAST = editor.getActualAST()!!

    val psi = actualAST.root()

    val offset = editor.currentCaret.offset
    val pos = psi.leafByOffset(offset)
    if (pos == null) return false
    val token = pos
    if (token.type != stringLiteralTokenType) return false
    // At the literal start there is nothing to split off.
    if (offset == token.startOffset) return false

    var insertOpen = Operation.empty()
    val documentLength = editor.document.text.charsCount()
    var inc = 0

    if (needsParens(token)) {
      // Both offsets refer to the unedited document, so "(" and ")" wrap the original token.
      insertOpen = insertOpen + (Operation.insertAt(token.startOffset, "(", documentLength) + Operation.insertAt(token.endOffset, ")", documentLength))
      inc++
    }

    val offsetToInsert = adjustSplitOffset(editor, token, offset)

    val escapedQuote = "\" + $openQuoteSymbol"

    insertOpen = insertOpen + Operation.insertAt(offsetToInsert, escapedQuote, documentLength)

    // The caret lands just after `" +`, three characters past the split point. When "(" was
    // inserted before the split, it lands one character further.
    inc += 3

    editor.document.edit(insertOpen)
    editor.multiCaret.moveCarets(
      listOf(editor.currentCaret.move(CaretPosition(offsetToInsert + inc)))
    )

    return true
  }

  override suspend fun doPostprocess(editor: TransientEditor) {
    // move the caret past the opening quote
    editor.multiCaret.moveCarets(
      listOf(editor.currentCaret.move(CaretPosition(editor.currentCaret.offset + openQuoteSymbol.length)))
    )
  }
}
