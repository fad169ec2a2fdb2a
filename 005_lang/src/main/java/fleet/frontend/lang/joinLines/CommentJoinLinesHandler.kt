/*
 * Joins a line break inside comments during a join-lines action, returning true when it has edited
 * the document itself and false to leave the break to other handlers. On a documentation comment
 * line, the next line's doc prefix and its following whitespace become one space. Two separate
 * line comments are merged by dropping the second comment prefix. If the joined line would exceed
 * the editorconfig max line length, only the leading words that fit move up.
 */
package fleet.frontend.lang.joinLines

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.editor.moveCarets
import andel.operation.Operation
import andel.operation.plus
import andel.shiftBackward
import andel.text.Text
import andel.trailingWhiteSpaceAtOffset
import fleet.ast.CommentNodeAspect
import fleet.ast.getActualAST
import fleet.frontend.editor.editorconfig.EditorConfigDocumentMetaKey
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.fileAddress
import fleet.frontend.editor.editorconfig.maxLineLength
import fleet.frontend.lang.aspects.commentAtOffset
import fleet.frontend.lang.commenter.CodeDocumentationAwareCommenter
import fleet.frontend.lang.commenter.CommentUtil
import fleet.frontend.lang.getAspectMap
import fleet.frontend.language.languageId

object CommentJoinLinesHandler : JoinLinesHandler {
  /**
   * Always applicable; each case it cannot handle is declined later by returning false from
   * beforeBreaksDeletion.
   */
  override fun isApplicableFor(editor: MutableEditor) = true

  override suspend fun TransientEditor.beforeBreaksDeletion(beforeBreakOffset: Long, afterBreakOffset: Long): Boolean {
    val language = document.languageId

    // Without any comment aspects no comment node can be found, so the break is left to other
    // handlers.
    val commentAspectMap = getAspectMap(CommentNodeAspect)
                             .takeIf { it.isNotEmpty() } ?: return false

    // Only commenters that know documentation-comment syntax are handled; a missing or different
    // commenter declines.
    val commenter = CommentUtil.findCommenter(originalEditor, beforeBreakOffset, beforeBreakOffset)?.first as? CodeDocumentationAwareCommenter
                    ?: return false
    val text = document.text
    val docCommentSuffix = commenter.documentationCommentSuffix
    val docCommentLinePrefix = commenter.documentationCommentLinePrefix
    // Inside a doc comment: drop the next line's doc prefix and join with a single space
    if (docCommentSuffix != null
        && docCommentLinePrefix != null
        && text.containsString(afterBreakOffset, docCommentLinePrefix)
        && text.notContainsString(afterBreakOffset, docCommentSuffix)) {
      val docCommentPrefixLineLen: Int = docCommentLinePrefix.length
      val wsCnt = text.view().trailingWhiteSpaceAtOffset(afterBreakOffset.toInt() + docCommentPrefixLineLen)
      val prefixWithWs = text.substring(beforeBreakOffset,
                                        afterBreakOffset + docCommentPrefixLineLen + wsCnt)
      // The replaced span runs from the break through the doc prefix and the whitespace after it,
      // so the words meet with exactly one space.
      document.edit(Operation.replaceAt(beforeBreakOffset, prefixWithWs, " ", text.charsCount()))
      return true
    }
    val textView = text.view()

    val blockCommentSuffix = commenter.blockCommentSuffix
    if (blockCommentSuffix != null
        && text.containsString(beforeBreakOffset - blockCommentSuffix.length, blockCommentSuffix)) return false

    val ast = getActualAST()
    val root = ast?.root() ?: return false

    val commentAstBeforeBreak = root.commentAtOffset(beforeBreakOffset - 1, commentAspectMap) ?: return false
    val commentAstAfterBreak = root.commentAtOffset(afterBreakOffset, commentAspectMap) ?: return false
    // Both sides lying in one comment node means the break is inside a single comment, which this
    // path does not join.
    if (commentAstBeforeBreak == commentAstAfterBreak) return false

    val editorConfigs = document.meta[EditorConfigDocumentMetaKey] as EditorConfigs? ?: return false
    val maxLineLen = editorConfigs.maxLineLength(language, document.fileAddress)
    for (commentLinePrefix in commenter.lineCommentPrefixes) {
      // Only the first line comment prefix found at the start of the next line is used; if none
      // matches, false is returned.
      if (text.notContainsString(afterBreakOffset, commentLinePrefix)) continue
      val wsCnt = textView.trailingWhiteSpaceAtOffset(afterBreakOffset.toInt() + commentLinePrefix.length)
      val startOfTheWordAfterBreak = afterBreakOffset + commentLinePrefix.length + wsCnt
      val lines = text.lines()
      val lineBeforeBreakLen = lines.atCharOffset(beforeBreakOffset).lengthL
      // The +1 counts the space inserted between the joined parts. Example: a 70-char line before
      // the break and 25 chars from the next word to the line end give 96.
      val resultingLineLen = (lineBeforeBreakLen +
                              (lines.atCharOffset(afterBreakOffset).toChar - startOfTheWordAfterBreak) + 1)
      // Joined line would exceed the limit: move only the words that still fit
      if (lineBeforeBreakLen <= maxLineLen && maxLineLen < resultingLineLen) {
        // Continuing the example with a limit of 80, 10 chars may move, so the last allowed offset
        // is the word start plus 9.
        val allowedCharsNum = maxLineLen - lineBeforeBreakLen
        val endOfAllowedPart = startOfTheWordAfterBreak + allowedCharsNum - 1
        val afterBreakLine = lines.atCharOffset(afterBreakOffset)
        // Fails if the allowed part would run past the end of the next line.
        require(lines.atCharOffset(endOfAllowedPart).lineNumber == afterBreakLine.lineNumber)
        val endOfMovedPart = text.shiftBackward(endOfAllowedPart) { c -> !c.isWhitespace() }
        // No whole word fits: the text is left unchanged and, without a selection, the caret jumps
        // to the next word, while the break still counts as handled.
        if (endOfMovedPart <= startOfTheWordAfterBreak) {
          if (!currentCaret.hasSelection()) {
            moveCarets(listOf(currentCaret.move(CaretPosition(startOfTheWordAfterBreak))))
          }
          return true
        }
        val toRemove = text.substring(startOfTheWordAfterBreak, endOfMovedPart + 1)
        // Trailing whitespace is trimmed from the moved text, while the deleted range still
        // reaches the boundary found above.
        val endOfMovedPart1 = text.shiftBackward(endOfMovedPart) { c -> c.isWhitespace() }
        val toMove = textView.string(startOfTheWordAfterBreak.toInt(), endOfMovedPart1.toInt() + 1)
        val afterLinePos = lines.atCharOffset(beforeBreakOffset).toChar
        // The deletion on the next line and the append after the break are combined into a single
        // edit.
        val op = Operation.deleteAt(startOfTheWordAfterBreak, toRemove,
                                    text.charsCount()) +
                 Operation.replaceAt(beforeBreakOffset, text.substring(beforeBreakOffset, afterLinePos), " $toMove", text.charsCount())
        document.edit(op)
        // The caret goes to the word start shifted by the moved text plus its leading space.
        moveCarets(listOf(currentCaret.move(CaretPosition(startOfTheWordAfterBreak + toMove.length + 1))))
      }
      else {
        // The whole joined line fits, so the break, the comment prefix and the whitespace up to
        // the next word become one space.
        val toReplace = text.substring(beforeBreakOffset, startOfTheWordAfterBreak)
        document.edit(Operation.replaceAt(beforeBreakOffset, toReplace, " ", text.charsCount()))
      }
      return true
    }
    return false
  }
}

/**
 * False when the substring would start before 0 or run past the end, so callers may pass offsets
 * near the edges.
 */
private fun Text.containsString(at: Long, subStr: String): Boolean =
  at >= 0 &&
  at + subStr.length <= charsCount() &&
  this.substring(at, at + subStr.length) == subStr

private fun Text.notContainsString(at: Long, subStr: String): Boolean = !containsString(at, subStr)
