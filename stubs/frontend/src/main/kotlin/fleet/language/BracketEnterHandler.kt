// Enter between brackets as the host's language plugins give it, shared by their stand-ins here (JSON, shell scripts).
package fleet.language

import andel.editor.TransientEditor
import andel.editor.insert
import andel.editor.moveCaret
import andel.leadingWhiteSpaceAtOffset
import andel.trailingWhiteSpaceAtOffset
import fleet.frontend.editor.editorconfig.editorConfig
import fleet.frontend.editor.editorconfig.fileAddress
import fleet.frontend.lang.enterHandler.BraceHandlerAdapter
import fleet.frontend.lang.enterHandler.EnterHandlerAdapter
import fleet.frontend.lang.indent.currentLineIndent
import fleet.frontend.lang.indent.indentLinesInRange
import fleet.frontend.lang.indent.makeIndent

/**
 * Enter between an opening and a closing bracket (`{|}`, spaces and tabs around the caret aside; [isPair] tells, by
 * the offsets of the two): the closing one goes to a line of its own, which takes the opening line's indent, and the
 * caret to the line between, indented by the language's indenter, or, in a document with no syntax tree, one level more.
 */
class BracketEnterHandler(private val isPair: suspend TransientEditor.(left: Long, right: Long) -> Boolean) : EnterHandlerAdapter() {
  // The first commit's Enter between braces, for its move of the closing one (its brace types are not read: [isPair] tells).
  private val closingOnItsLine = BraceHandlerAdapter("{", "}")

  override suspend fun doPreprocess(editor: TransientEditor): Boolean {
    val offset = editor.currentCaret.offset
    val textView = editor.document.text.view()
    return editor.isPair(offset - leadingWhiteSpaceAtOffset(textView, offset.toInt()) - 1,
                         offset + trailingWhiteSpaceAtOffset(textView, offset.toInt()))
  }

  override suspend fun doPostprocess(editor: TransientEditor) {
    with(closingOnItsLine) { editor.postProcessEnter() }
    val offset = editor.currentCaret.offset
    // A line at a time, each by the tree of the text as it then is (the tree a change of several lines works on
    // is the one of the text before it).
    if (editor.indentLinesInRange(offset + 1, offset + 1)) editor.indentLinesInRange(offset, offset)
    else {
      // Enter gave the caret's line the opening line's indent.
      editor.insert(offset + 1, currentLineIndent(editor.document.text, offset))
      editor.insert(offset, editor.document.editorConfig.makeIndent(editor.document.fileAddress))
    }
    editor.moveCaret(editor.document.text.lineAtCharOffset(editor.currentCaret.offset).toChar)
  }
}
