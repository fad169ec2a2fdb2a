/*
 * Continues a line comment when Enter splits it. Preprocessing returns true only when the caret is
 * inside a line-comment token, past its start, with non-whitespace text after it; it then makes
 * sure that text begins with the prefix and a space. Postprocessing moves the caret past the
 * prefix and its space.
 */
package fleet.frontend.lang.enterHandler

import andel.dropLeadingWhitespace
import andel.editor.CaretPosition
import andel.editor.TransientEditor
import andel.operation.Operation
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset

/**
 * Enter handler for line comments: when Enter splits a line comment, the text moved to the
 * next line is prefixed with [lineCommentPrefix] followed by a space.
 */
open class LineCommentEnterHandler(
  private val lineCommentToken: Any,
  private val lineCommentPrefix: String = "//",
) : EnterHandlerAdapter() {
  override suspend fun doPreprocess(editor: TransientEditor): Boolean {
    return preprocessBase(editor)
  }

  protected suspend fun preprocessBase(editor: TransientEditor): Boolean {
    val actualAST = editor.getActualAST()!!

    val psi = actualAST.root()

    val offset = editor.currentCaret.offset
    val pos = psi.leafByOffset(offset)
    if (pos == null) return false
    val token = pos
    if (token.type != lineCommentToken) return false
    // With the caret at the token's start, Enter falls before the comment and splits nothing.
    if (offset == token.startOffset) return false

    // nothing but whitespace after the caret: no need to continue the comment
    if (editor.document.text.lineAtCharOffset(offset).fragment(offset).asCharSequence().all { it.isWhitespace() }) {
      return false
    }
    val documentLength = editor.document.text.charsCount()
    val lineAfterCaret = editor.document.text.lineAtCharOffset(offset).fragment(offset).dropLeadingWhitespace().asCharSequence()
    if (!lineAfterCaret.startsWith(lineCommentPrefix)) {
      // With the default prefix, text "foo" becomes "// foo", while text "//foo" reaches the next
      // branch and gains only the space.
      editor.document.edit(Operation.insertAt(lineAfterCaret.fromChar, "$lineCommentPrefix ", documentLength))
    } else if (!lineAfterCaret.startsWith("$lineCommentPrefix ")) {
      editor.document.edit(
        Operation.insertAt(lineAfterCaret.fromChar + lineCommentPrefix.length, " ", documentLength)
      )
    }

    return true
  }

  override suspend fun doPostprocess(editor: TransientEditor) {
    // The shift is the prefix length plus one for the space, so 3 for "//".
    editor.multiCaret.moveCarets(
      listOf(editor.currentCaret.move(CaretPosition(editor.currentCaret.offset + lineCommentPrefix.length + 1)))
    )
  }
}
