/*
 * Holds helpers for comment actions. They find the smallest indentation over a line range, merge
 * overlapping caret selections, measure a caret's column against the end of its visual line, and
 * choose a commenter for a range. Commenter lookup maps the range's offsets to syntax leaves and
 * moves inward past blank leaves. It then asks the file language's context commenter and after
 * that the leaf language's. Commenter entities are read from the database context bound to the
 * current thread.
 */
package fleet.frontend.lang.commenter

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.Editor
import andel.editor.MutableDocument
import andel.editor.MutableEditor
import andel.lines.LinesCache
import andel.text.IntersectionType
import andel.text.intersect
import com.intellij.util.text.CharArrayUtil
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.workspace.document.LanguageId
import fleet.ast.SyntaxDocumentComponent
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceLeft
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.common.document.EditorEntity
import fleet.common.document.languageId as documentCodeLanguageId
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.fileAddress
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.lang.ContextCommenterEntity
import fleet.frontend.lang.NoContextCommenter
import fleet.frontend.lang.astAtOffset
import fleet.frontend.language.languageId
import kotlin.math.max
import kotlin.math.min

object CommentUtil {

  /**
   * Checks lines line1..line2 inclusive, skipping spaces and tabs from each line start. A line
   * whose first non-blank character is a newline or carriage return is left out, but whitespace
   * that runs to the end of the text still counts. Returns null when no line counts.
   */
  internal fun getMinLineIndent(
    document: MutableDocument,
    options: EditorConfigs,
    line1: Long,
    line2: Long,
  ): IndentData? {
    val text = document.text
    val chars = text.charSequence()
    var minIndent: IndentData? = null

    for (line in line1..line2) {
      val lineStart = text.line(line).fromChar.toInt()
      var textStart = CharArrayUtil.shiftForward(chars, lineStart, " \t")
      // There is no character to inspect at the end of the text, so the start is clamped and the
      // indent is measured directly.
      if (textStart >= text.charsCount()) {
        textStart = text.charsCount().toInt()
        val indent = IndentData.createFrom(chars, lineStart, textStart, options.indentSize(document.fileAddress))
        minIndent = IndentData.min(minIndent, indent)
        continue
      }
      val c = chars[textStart]
      if (c != '\n' && c != '\r') {
        val indent = IndentData.createFrom(chars, lineStart, textStart, options.indentSize(document.fileAddress))
        minIndent = IndentData.min(minIndent, indent)
      }
    }

    //if all lines are blank, but let's choose nonzero indent for first line
    return if (minIndent == null && line1 == line2 && line1 < text.linesCount() - 1) {
      // Goes one line further each time until it finds a line that counts or reaches the last
      // line.
      getMinLineIndent(document, options, line1 + 1, line1 + 1)
    }
    else {
      minIndent
    }
  }

  /**
   * Drops carets without a selection and merges intersecting selections, returning them in
   * descending order of start. Each caret is compared only with the most recently kept one.
   * Example: 0..5, 3..8 and 10..12 are walked from 10..12 backwards and give 10..12, then 0..8.
   */
  internal fun mergeCaretSelections(carets: List<Caret>): List<Caret> {
    val sorted = carets.filter { it.hasSelection() }.sortedBy { it.selection.start }
    val accumulator = arrayListOf<Caret>()
    if (sorted.isNotEmpty()) {
      // walk from the last caret backwards, extending the previously kept caret when selections intersect
      val i = sorted.listIterator(sorted.size)
      while (i.hasPrevious()) {
        val caret = i.previous()
        if (accumulator.isNotEmpty()) {
          val last = accumulator.last()
          val intersectionType = intersect(caret.selection, last.selection).component2()
          if (intersectionType != IntersectionType.None) {
            // Sorting by start makes the current start never greater than the kept one. The merged
            // caret keeps the kept caret's offset and the larger of the two ends.
            val updatedLast = last.copy(CaretPosition(last.offset,
                                                      min(last.selection.start, caret.selection.start),
                                                      max(last.selection.end, caret.selection.end)))
            accumulator.removeLast()
            accumulator.add(updatedLast)
            continue
          }
          accumulator.add(caret)
          continue
        }
        accumulator.add(caret)
      }
      return accumulator
    }
    // Reached only when no caret has a selection, so the list is empty.
    return accumulator
  }

  /**
   * Returns the caret's column minus the column of an anchor. The anchor is the logical line's
   * end, or the start of the first visual line after the caret when soft wraps split the line. The
   * result is negative when the caret is before the anchor: offset 3 in a six-character line gives
   * 3 - 6 = -3.
   */
  internal fun calcAfterLineEnd(editor: Editor, caretOffset: Long, linesCache: LinesCache): Long {
    val logicalPosition = editor.document.text.lines().offsetToColumnPosition(caretOffset)
    // A position past the last line has no line to measure, so its column is returned unchanged.
    if (logicalPosition.line >= editor.document.text.linesCount()) return logicalPosition.column
    val logicalLine = editor.document.text.line(logicalPosition.line)
    var anchorLineEndOffset = logicalLine.range.end
    // Walks visual lines from the logical line's start and stops at one that ends beyond the
    // line's separator.
    for (visLine in linesCache.lines(logicalLine.fromChar).takeWhile { it.to <= logicalLine.toCharIncludingSeparator }) {
      val softWrapOffset = visLine.from
      // The caret sits exactly at a visual line start, and the line holding the previous offset
      // has the same index, so the result is 0.
      if (softWrapOffset == caretOffset) {
        val possiblyPreviousVisualLine = linesCache.line(caretOffset - 1)
        if (possiblyPreviousVisualLine.lineIdx == visLine.lineIdx) {
          return 0
        }
      }
      // The first visual line starting after the caret bounds the caret's own visual line.
      if (softWrapOffset > caretOffset) {
        anchorLineEndOffset = softWrapOffset
        break
      }
    }
    val lineEndColumNumber = editor.document.text.lines().offsetToColumnPosition(anchorLineEndOffset).column
    return logicalPosition.column - lineEndColumNumber
  }

  /**
   * Reads the syntax root from the document's SyntaxDocumentComponent and takes the leaves at both
   * offsets. A document without a language id yields null. Without a tree the leaves are null, so
   * only a NoContextCommenter of the file language can be returned.
   */
  internal fun findCommenter(editor: MutableEditor, startOffset: Long, endOffset: Long): Pair<Commenter<*>, LanguageId?>? {
    val fileLanguage = editor.document.languageId ?: return null
    val ast = editor.document.components[SyntaxDocumentComponent]?.astBlocking?.root()
    val startLeaf = ast?.leafByOffset(startOffset)
    val endLeaf = ast?.leafByOffset(endOffset)
    return findCommenter(fileLanguage, startLeaf, endLeaf)
  }

  /**
   * Takes a tree for each offset through astAtOffset and uses it only when actualAstIfReady gives
   * one. A tree that is not ready is treated like a missing leaf.
   */
  fun findCommenter(editor: EditorEntity, startOffset: Long, endOffset: Long): Pair<Commenter<*>, LanguageId?>? {
    val fileLanguage = editor.document.documentCodeLanguageId ?: return null
    val startLeaf = editor.document.astAtOffset(startOffset)?.actualAstIfReady?.root()
    val endLeaf = editor.document.astAtOffset(endOffset)?.actualAstIfReady?.root()
    return findCommenter(fileLanguage, startLeaf?.leafByOffset(startOffset), endLeaf?.leafByOffset(endOffset))
  }

  /**
   * Moves left from the end leaf and right from the start leaf to the first leaf with non-blank
   * text, so whitespace at the edges does not decide the language. The start side is tried first.
   */
  private fun findCommenter(fileLanguage: LanguageId, startLeaf: SyntaxNode?, endLeaf: SyntaxNode?): Pair<Commenter<*>, LanguageId?>? {
    val leftSequence = endLeaf?.sequenceLeft() ?: emptySequence<SyntaxNode>()
    val endNonEmptyLeaf: SyntaxNode? = leftSequence.firstOrNull { node -> node.text.isNotBlank() }
    val rightSequence = startLeaf?.sequenceRight() ?: emptySequence<SyntaxNode>()
    val startNonEmptyLeaf: SyntaxNode? = rightSequence.firstOrNull { node -> node.text.isNotBlank() }
    return findMultiLanguageCommenter(fileLanguage, startNonEmptyLeaf)
    ?: findMultiLanguageCommenter(fileLanguage, endNonEmptyLeaf)
  }

  /**
   * Asks the file language's context commenter about the leaf, then the leaf language's commenter,
   * and last falls back to a file-level NoContextCommenter; otherwise it returns null. The
   * language returned is the one whose commenter was chosen.
   */
  private fun findMultiLanguageCommenter(fileLanguage: LanguageId, leaf: SyntaxNode?): Pair<Commenter<*>, LanguageId?>? {
    val fileCommenter = findContextCommenterEntity(fileLanguage)?.contextCommenter
    if (fileCommenter !is NoContextCommenter) {
      leaf?.let { fileCommenter?.getCommenter(it) }?.let {
        return Pair(it, fileLanguage)
      }
    }

    val leafLanguage = leaf?.language as? LanguageId
    val leafCommenter = leafLanguage?.let { findContextCommenterEntity(it)?.contextCommenter }
    // A NoContextCommenter answers without looking at the leaf.
    if (leafCommenter is NoContextCommenter) {
      return Pair(leafCommenter.commenter, leafLanguage)
    }
    val res = leafCommenter?.getCommenter(leaf)?.let {
      Pair(it, leafLanguage)
    }
    if (res != null) {
      return res
    }

    return if (fileCommenter is NoContextCommenter) {
      Pair(fileCommenter.commenter, fileLanguage)
    }
    else {
      null
    }
  }

  // looks up the single commenter entity registered for the language, failing if there are several
  private fun findContextCommenterEntity(languageId: LanguageId): ContextCommenterEntity? {
    val prop = ContextCommenterEntity::languageId
    var single: ContextCommenterEntity? = null
    var found = false
    // Every match is visited rather than stopping at the first, so a second registration throws an
    // IllegalArgumentException naming both entities. No match yields null.
    for (element in DbContext.threadBound.impl.lookupImpl(prop, languageId, ContextCommenterEntity::class)) {
      if (found) {
        throw IllegalArgumentException(
          "Collection contains more than one matching element: $single, $element  searched prop $prop and value $languageId")
      }
      single = element as ContextCommenterEntity
      found = true
    }
    return single
  }
}
