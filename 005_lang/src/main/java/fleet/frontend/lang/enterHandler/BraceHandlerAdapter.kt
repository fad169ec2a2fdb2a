package fleet.frontend.lang.enterHandler

import andel.editor.TransientEditor
import andel.editor.insert
import andel.editor.moveCaret
import fleet.com.jetbrains.lang.syntax.SyntaxNode

/**
 * Enter between a pair of braces (`{|}`): the closing brace goes to a line of its own below the
 * caret's new line.
 */
class BraceHandlerAdapter(private val lBrace: Any, private val rBrace: Any) : EnterHandler {
  /** True when [left] is the opening brace and [right] the closing one. */
  fun isApplicable(left: SyntaxNode, right: SyntaxNode): Boolean = left.type == lBrace && right.type == rBrace

  override suspend fun TransientEditor.preprocessEnter() {}

  override suspend fun TransientEditor.postProcessEnter() {
    val offset = currentCaret.offset
    insert(offset, "\n")
    moveCaret(offset)
  }
}
