/*
 * Computes and applies line indentation for editor documents. It can shift caret lines or selected
 * lines by one indent unit, reindent sets of lines through a language `Indenter`, and hook
 * reindentation into paste and file-template processing. Multi-line changes are built as
 * `Operation`s over a snapshot of the text and composed. They are then committed through
 * `commitEditorOperation` with the document timestamp read before the snapshot was taken. The
 * desired indent normally comes from `Indenter.indent`, and from `PreserveLineOffsetIndenter` when
 * that returns null. When the enableIndenter setting is off, the line's existing leading
 * whitespace is returned instead. The indenter found for a document is cached in the document's
 * meta map.
 */
package fleet.frontend.lang.indent

import andel.applyDiff
import andel.captureOperation
import andel.editor.AnchorId
import andel.editor.AnchorLifetime
import andel.editor.CaretId
import andel.editor.CaretPosition
import andel.editor.EditorCommandType.EDIT
import andel.editor.MultiCaret
import andel.editor.MutableDocument
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.editor.carets
import andel.editor.defaultGroupKey
import andel.editor.insertAtAllCarets
import andel.editor.insertBeforeCarets
import andel.editor.moveAllCarets
import andel.editor.runForEachCaret
import andel.indentOfLine
import andel.operation.Op
import andel.operation.Operation
import andel.operation.Sticky
import andel.operation.compose
import andel.operation.composeAll
import andel.operation.isNotIdentity
import andel.text.Text
import andel.text.line
import andel.text.lineEndOffset
import andel.undo.UndoGroupKey
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.ast.AST
import fleet.ast.SyntaxDocumentComponent
import fleet.ast.getActualAST
import fleet.ast.getActualAstAtOffset
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.common.document.languageId
import fleet.common.document.location
import fleet.common.document.locationFileAddress
import fleet.common.document.timestamp
import fleet.common.settings.querySettingsKey
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.editor.edit
import fleet.frontend.editor.editorPasteProcessor
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.TypingSettings
import fleet.frontend.editor.editorconfig.editorConfig
import fleet.frontend.editor.editorconfig.fileAddress
import fleet.frontend.editor.editorconfig.getOrCreateEditorConfig
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.editor.editorconfig.indentStyle
import fleet.frontend.editor.editorconfig.typingSettings
import fleet.frontend.lang.Indenter
import fleet.frontend.lang.IndenterDocumentMetaKey
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.IndentingMode.ADJUST_EXISTING_LINE
import fleet.frontend.lang.RangeIndenter
import fleet.frontend.lang.enterHandler.wrapLine
import fleet.frontend.language.languageId
import fleet.frontend.lang.syntax
import fleet.frontend.lang.syntaxAtOffset
import fleet.frontend.template.FileTemplateProcessor
import fleet.frontend.template.fileTemplatesProcessor
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import java.util.Optional
import noria.model.components.editor.end
import noria.model.components.editor.navigateAllCarets

/**
 * Template hook: when an AST exists at the primary caret and the document has an indenter, every
 * line of the document is reindented in one edit. Otherwise the template output is left as it is.
 */
private val IndentTemplateProcessor = FileTemplateProcessor { MultiCaretEditor ->
  val document = MultiCaretEditor.document
  val ast = MultiCaretEditor.getActualAstAtOffset(MultiCaretEditor.multiCaret.primaryCaret.offset)

  ast?.let {
    val indenter = document.indenter
    if (indenter != null) {
      val indent = makeIndentSetOfLinesOperation(document.text, MultiCaretEditor.multiCaret, 0 until document.text.linesCount(), ast, document.fileAddress, document.typingSettings, indenter)
      MultiCaretEditor.document.edit(indent)
    }
  }
}

/**
 * Yields each line touched by a caret once, in ascending order. A caret without a selection
 * contributes just its own line.
 */
private fun selectedLines(dbEditor: EditorEntity): Iterable<Long> =
  dbEditor.multiCaret.carets
    .asSequence()
    .flatMap { caret ->
      val textView = dbEditor.document.text.view()
      val startLine = textView.lineAt(caret.position.selectionStart.toInt())
      val endLine = textView.lineAt(caret.position.selectionEnd.toInt())
      // a selection ending at the start of a line does not include that line
      val cumulativeRange = if (endLine > startLine && textView.lineStartOffset(endLine.line).toLong() == caret.position.selectionEnd) {
        startLine until endLine
      }
      else {
        startLine..endLine
      }

      cumulativeRange
    }
    .distinct()
    .sorted()
    .toList()

/**
 * Line index of the first character of the node.
 */
fun nodeStartLine(node: SyntaxNode, text: Text): Long =
  text.view().lineAt(node.startOffset.toInt())

/**
 * Fills in indentation only for carets on an empty line, placing the indent at the line start.
 * Carets on lines with content are left alone, and so are carets whose AST cannot be obtained.
 * Nothing happens when the document has no indenter.
 */
fun MutableEditor.insertDesiredIndentAtCarets() {
  val indenter = document.indenter
  if (indenter != null) {
    runForEachCaret {
      val offset = currentCaret.offset
      val line = document.text.lines().atCharOffset(offset)
      if (line.isEmpty() && line.fromChar == offset) {
        val ast = getActualAST() ?: return@runForEachCaret
        // ADJUST_EXISTING_LINE is the mode used here, the same one the other reindent paths in
        // this file use.
        val desiredIndent = desiredIndent(offset, document, ast, document.editorConfig, indenter, ADJUST_EXISTING_LINE)
        document.edit(Operation.insertAt(offset, desiredIndent, document.text.charsCount()))
      }
    }
  }
}

/**
 * Convenience overload that takes text and file address from the document and keeps the
 * `EditorConfigs`-based settings path.
 */
fun desiredIndent(offset: Long, document: MutableDocument, ast: AST<out SyntaxNode>, editorConfig: EditorConfigs, indenter: Indenter, mode: IndentingMode): String =
  desiredIndent(offset, document.text, ast, document.fileAddress, editorConfig, indenter, mode)

/**
 * Convenience overload that uses the document's own `TypingSettings` rather than an
 * `EditorConfigs`.
 */
fun desiredIndent(offset: Long, document: MutableDocument, ast: AST<out SyntaxNode>, indenter: Indenter, mode: IndentingMode): String =
  desiredIndent(offset, document.text, ast, document.fileAddress, indenter, document.typingSettings, mode)

fun desiredIndent(
  offset: Long,
  text: Text,
  ast: AST<out SyntaxNode>,
  path: FileAddress?,
  indenter: Indenter,
  settings: TypingSettings,
  mode: IndentingMode
): String {
  // Any value other than the exact string "false", including a missing one, counts as enabled. The
  // value is read for the given path, so it can differ per file.
  val isIndentEnabled = { settings.readSettings(FleetFrontendSettingsKeys.enableIndenter.key, path) != "false" }

  if (!isIndentEnabled()) {
    val offsetLine = text.lineAtCharOffset(offset).toString()
    // With the indenter off, the answer is just the leading whitespace already on the line holding
    // `offset`. The indent is then kept as it is.
    return offsetLine.takeWhile { it.isWhitespace() }
  }

  // A null from the language indenter means it has no opinion, so the line offset is preserved by
  // the fallback indenter.
  val indenterResult = indenter.indent(offset, ast.root(), text, path, settings, mode) ?: PreserveLineOffsetIndenter.indent(offset, ast.root(), text, path, settings, mode)

  return indenterResult.indent
}

/**
 * Same logic as the `TypingSettings` variant, except that the enable flag comes from
 * `querySettingsKey` without a path. The settings are wrapped from `editorConfig` on each call.
 */
fun desiredIndent(offset: Long, text: Text, ast: AST<out SyntaxNode>, path: FileAddress?, editorConfig: EditorConfigs, indenter: Indenter, mode: IndentingMode): String {
  if (!querySettingsKey(FleetFrontendSettingsKeys.enableIndenter)) {
    val offsetLine = text.lineAtCharOffset(offset).toString()
    return offsetLine.takeWhile { it.isWhitespace() }
  }

  val indent = indenter.indent(offset, ast.root(), text, path, TypingSettings.withDbSettings(editorConfig), mode)
               ?: PreserveLineOffsetIndenter.indent(offset, ast.root(), text, path, TypingSettings.withDbSettings(editorConfig), mode)

  return indent.indent
}

/**
 * Two modes. If no caret has a selection, text is inserted at every caret. Otherwise one full
 * indent unit is prepended to every line touched by any caret, selected or not.
 */
suspend fun insertIndent(dbEditor: EditorEntity) {
  // One indent unit, for example four spaces or a tab, from the editor config.
  val indent = indent(dbEditor.document)
  var text = dbEditor.document.text
  val timestamp = dbEditor.document.timestamp
  var editAcc = Operation.empty()

  val carets = dbEditor.multiCaret.carets
  if (carets.none { it.hasSelection() }) {
    val text = dbEditor.document.text
    val path = dbEditor.document.locationFileAddress
    val editorConfig = dbEditor.document.editorConfig
    val indenter = fleet.frontend.lang.indenter(dbEditor.document.languageId)
    change {
      dbEditor.edit(this) {
        val toInsert: Map<CaretId, String> = carets.associate { caret ->
          val line = text.lineAtCharOffset(caret.offset)
          val lineStart = line.fromChar
          val offsetFromLineStart = caret.offset - lineStart
          val container = dbEditor.document.syntaxAtOffset(caret.offset)
          val ast = container?.astAdjusted
          val spaces =
            if (ast != null)
              line.isEmpty().let {
                if (it) {
                  // On an empty line the language's desired indent is preferred. If that comes
                  // back empty, the code falls through to the tab-stop padding below.
                  val desired = desiredIndent(lineStart, text, ast, path, editorConfig, indenter, ADJUST_EXISTING_LINE)
                  desired.ifEmpty {
                    // Inserts only enough to reach the next multiple of the unit width. For
                    // example, with a four-space unit and the caret at column 6, 6 % 4 = 2, so
                    // `substring(2, 4)` inserts two spaces and the caret lands on column 8. With a
                    // tab unit the length is 1, so a whole tab is always inserted.
                    indent.substring((offsetFromLineStart % indent.length).toInt(), indent.length)
                  }
                } else {
                  indent.substring((offsetFromLineStart % indent.length).toInt(), indent.length)
                }
              }
            else
              indent.substring((offsetFromLineStart % indent.length).toInt(), indent.length)
          caret.caretId to spaces
        }
        // Each caret gets its own string, keyed by caret id, and it is inserted before that caret.
        insertBeforeCarets(toInsert)
      }
    }
    return
  }

  // `text` is replaced after every insert, so each later line offset and the text length are read
  // from the already-edited text. That matches the order in which `compose` chains the edits.
  // Inserts contain no newline, so line numbers stay valid.
  selectedLines(dbEditor).forEach { lineNumber ->
    val beforeLineStart = text.line(lineNumber).fromChar
    val beforeTextSize = text.charsCount()
    text = run {
      val edit = Operation.insertAt(beforeLineStart, indent, beforeTextSize)
      editAcc = compose(editAcc, edit)
      text.edit(edit)
    }
  }

  // The timestamp was read before any edit was computed, so the captured operation is tied to the
  // text these offsets were measured on.
  commitEditorOperation(editAcc, dbEditor, timestamp)
}


/**
 * Each selected line loses one full indent unit if it starts with one. Otherwise it loses all of
 * its leading indentation. For example, with a four-space unit, "  x" loses its two spaces and
 * "\tx" loses its tab.
 */
suspend fun removeIndent(dbEditor: EditorEntity) {
  var text = dbEditor.document.text

  val selectedLines = selectedLines(dbEditor)
  val timestamp = dbEditor.document.timestamp
  val indent = indent(dbEditor.document)

  var editAcc = Operation.empty()

  selectedLines.forEach { lineNumber ->
    val line = text.line(lineNumber)
    val beforeLineStart = line.fromChar
    val beforeTextSize = text.charsCount()

    val op =
      if (line.asCharSequence().startsWith(indent)) {
        Operation.deleteAt(beforeLineStart, indent, beforeTextSize)
      }
      else {
        val lineIndent = indentOfLine(text.view(), lineNumber.line)
        Operation.deleteAt(beforeLineStart, text.substring(beforeLineStart, beforeLineStart + lineIndent), beforeTextSize)
      }

    // As in `insertIndent`, each delete is composed and applied in sequence, so positions for the
    // next line are read from the updated text.
    editAcc = compose(editAcc, op)
    text = text.edit(op)
  }

  commitEditorOperation(editAcc, dbEditor, timestamp)
}


/**
 * Produces a line-local replace from the current leading whitespace to the desired one. A line
 * holding only whitespace and no caret is emptied instead of indented. A caret line always gets
 * the computed indent, so the caret keeps its column.
 */
private fun makeIndentLineOp(
  text: Text,
  lineNumber: Long,
  lineWithCaret: Boolean,
  ast: AST<out SyntaxNode>,
  path: FileAddress?,
  settings: TypingSettings,
  indenter: Indenter,
): Op.Replace {
  val line = lineNumber.line
  val textView = text.view()

  val lineStart = textView.lineStartOffset(line)
  val currentIndent = indentOfLine(textView, line)
  val currentIndentText = textView.string(lineStart, lineStart + currentIndent)

  // Line length differing from the indent length means the line has non-whitespace content.
  return if (lineWithCaret || textView.lineEndOffset(line) - lineStart != currentIndent) {
    val lineStartOffset = text.lines().lineStartOffset(lineNumber)
    val indent = desiredIndent(lineStartOffset, text, ast, path, indenter, settings, ADJUST_EXISTING_LINE)
    Op.Replace(currentIndentText, indent)
  }
  else Op.Replace(currentIndentText, "")
}

/**
 * Lifts a line-local replace to a whole-text operation. It retains up to the line start, inserts
 * the new indent, deletes the old one, then retains the rest. The tail is total length minus line
 * start minus the deleted length. For example, with 100 chars, line start 40 and a 2-char old
 * indent, it retains 58.
 */
private fun atTextLine(replace: Op.Replace, text: Text, lineNumber: Long): Operation {
  val lineStart = text.view().lineStartOffset(lineNumber.line)

  return Operation(
    Op.Retain(lineStart),
    Op.Replace("", replace.insert),
    Op.Replace(replace.delete, ""),
    Op.Retain(text.charsCount() - lineStart - replace.lenBefore)
  )
}

/**
 * Keeps two views of the work. `accText` and `accAst` advance after each changed line, so the
 * indenter sees earlier lines already reindented. `acc` is built only against the original text
 * and becomes the returned operation. `lineNumbers` must be ascending with no repeats, because
 * each gap Retain is measured from the end of the previous replaced indent.
 */
fun makeIndentSetOfLinesOperation(
  text: Text,
  multiCaret: MultiCaret,
  lineNumbers: Iterable<Long>,
  ast: AST<out SyntaxNode>,
  path: FileAddress?,
  settings: TypingSettings,
  indenter: Indenter,
  astUpdate: (AST<out SyntaxNode>, Text, Text, Operation) -> AST<out SyntaxNode> = { ast, text, afterText, edit -> ast.adjust(text, afterText, edit) },
): Operation {

  val acc = mutableListOf<Op>()

  val textView = text.view()

  var oldOffset = 0
  var accText = text
  var accAst = ast

  val lines = text.lines()

  // Blank lines holding a caret keep an indent, as `makeIndentLineOp` does not strip them.
  val caretLines = multiCaret.carets.mapTo(mutableSetOf()) { caret ->
    lines.atCharOffset(caret.offset).lineNumber
  }

  lineNumbers.forEach { line ->
    val editLineOp = makeIndentLineOp(accText, line, line in caretLines, accAst, path, settings, indenter)
    // Unchanged lines add nothing, so they are just covered by the next gap Retain.
    if (editLineOp.insert != editLineOp.delete) {

      val editLine = atTextLine(editLineOp, accText, line)
      val accTextAfter = accText.edit(editLine)
      // The default hook adjusts the existing AST to the edit rather than reparsing.
      accAst = astUpdate(accAst, accText, accTextAfter, editLine)

      accText = accTextAfter

      // Offsets come from the original `textView`. This works because only leading whitespace of
      // the same line is replaced and no newline is added or removed.
      val lineStart = textView.lineStartOffset(line.line)

      acc.add(Op.Retain(lineStart - oldOffset))
      acc.add(editLineOp)

      // Example: the line starts at 40 in the original and the old indent is 2 chars, so
      // `oldOffset` becomes 42. A next change at a line starting at 50 first retains 8.
      oldOffset = lineStart + editLineOp.lenBefore.toInt()
    }
  }

  // The final Retain makes the operation span exactly the original text length.
  acc.add(Op.Retain(text.charsCount() - oldOffset))

  return Operation(acc)
}

/**
 * Asks the `RangeIndenter` once for the whole range and maps each `(line, indent)` result to an
 * operation built against the unmodified `text`. The list is then merged with `composeAll`.
 */
fun reindentLines(
  linesWithCaret: Set<Long>,
  text: Text,
  lineNumbers: LongRange,
  path: FileAddress?,
  ast: AST<out SyntaxNode>,
  editorConfig: EditorConfigs,
  rangeIndenter: RangeIndenter,
): Operation {
  val lines = text.lines()
  val textView = text.view()

  val operations = rangeIndenter.indentRange(lineNumbers, ast.root(), text, path, TypingSettings.withDbSettings(editorConfig))
    .map { (lineNo, desiredIndent) ->
      val lineStart = textView.lineStartOffset(lineNo.line)
      val currentIndent = indentOfLine(textView, lineNo.line)

      val currentIndentText = textView.string(lineStart, lineStart + currentIndent)

      val currentLine = lines[lineNo]
      val lineHasCaret = lineNo in linesWithCaret

      // The line consists only of indentation and holds no caret, so its whitespace is deleted.
      if (!lineHasCaret && currentLine.lengthL.toInt() == currentIndent) {
        Operation.deleteAt(lineStart, currentIndentText, text.charsCount())
      }
      else if (desiredIndent.indent == currentIndentText) Operation.empty()
      else text.replaceOperation(currentLine.fromChar, currentLine.fromChar + currentIndent, desiredIndent.indent)
    }

  return composeAll(operations)
}

/**
 * Reindents every line touched by a caret using the language indenter. It returns without any edit
 * when the document has no syntax container.
 */
suspend fun emacsTab(dbEditor: EditorEntity) {
  val indenter = fleet.frontend.lang.indenter(dbEditor.document.languageId)
  val astContainer = dbEditor.document.syntax ?: return
  val text = dbEditor.document.text
  val timestamp = dbEditor.document.timestamp
  val selectedLines = selectedLines(dbEditor)
  val editorConfig = getOrCreateEditorConfig(dbEditor.document)
  val astNode = astContainer.getActualAst()
  val multiCaret = dbEditor.multiCaret
  val path = dbEditor.document.location?.fileAddress
  val edit = makeIndentSetOfLinesOperation(text, multiCaret, selectedLines, astNode, path, TypingSettings.withDbSettings(editorConfig), indenter)
  commitEditorOperation(edit, dbEditor, timestamp)
}

/**
 * Does nothing for an identity operation, or when the editor entity no longer exists inside the
 * `change`. With right stickiness each caret is carried through the edit by a temporary anchor.
 * Selection state is passed along to `move`.
 */
private suspend fun commitEditorOperation(editorOperation: Operation, dbEditor: EditorEntity, timestamp: Long, caretsSticky: Sticky = Sticky.RIGHT) {
  if (editorOperation.isNotIdentity) {
    val versionedOperation = captureOperation(dbEditor.document.asDocument(), editorOperation, timestamp)

    change {
      if (dbEditor.exists()) {
        dbEditor.edit(this) {
          val createdAnchors = mutableMapOf<CaretId, AnchorId>()
          try {
            if (caretsSticky == Sticky.RIGHT) {
              for (caret in carets) {
                // `AnchorLifetime.MUTATION` anchors, one per caret id, created at the caret offset
                // before the diff is applied.
                createdAnchors[caret.caretId] = document.createAnchor(caret.offset, AnchorLifetime.MUTATION, Sticky.RIGHT)
              }
            }

            document.applyDiff(versionedOperation)

            if (caretsSticky == Sticky.RIGHT) {
              moveAllCarets { caret ->
                caret.copy(position = caret.position.move(document.resolveAnchor(createdAnchors.getValue(caret.caretId))!!, caret.hasSelection()))
              }
            }
          }
          finally {
            for (createdAnchor in createdAnchors.values) {
              document.removeAnchor(createdAnchor)
            }
          }
        }
      }
    }
  }
}

/**
 * Caches the lookup as an `Optional`, so a language with no indenter is also remembered, as
 * `Optional.empty`. A missing meta entry means the lookup has not run yet. Without a bound
 * `DbContext` and no cached value, it returns null and stores nothing.
 */
val MutableDocument.indenter: Indenter?
  get() {
    val value = meta[IndenterDocumentMetaKey]
    @Suppress("UNCHECKED_CAST")
    return if (value != null) (value as Optional<Indenter>).orElse(null)
    else if (!DbContext.isBound()) null
    else {
      val indenter = fleet.frontend.lang.indenter(languageId)
      meta[IndenterDocumentMetaKey] = Optional.ofNullable(indenter)
      indenter
    }
  }

/**
 * Converts the two offsets to their lines and reindents that inclusive line range.
 */
suspend fun TransientEditor.indentLinesInRange(startRange: Long, endRange: Long): Boolean {
  val text = document.text.view()
  val firstLineToIndent = text.lineAt(startRange.toInt())
  val lastLineToIndent = text.lineAt(endRange.toInt())
  return indentLines(this, firstLineToIndent, lastLineToIndent)
}

/**
 * Returns false, changing nothing, when the document lacks a syntax component or an indenter.
 * Otherwise it applies the reindent edit and returns true.
 */
private suspend fun indentLines(transientEditor: TransientEditor, firstLineToIndent: Long, lastLineToIndent: Long): Boolean {
  val astContainer = transientEditor.document.components[SyntaxDocumentComponent]
  val indenter = transientEditor.document.indenter
  if (astContainer == null || indenter == null) return false
  val ast = transientEditor.getActualAST()!!
  val edit = makeIndentSetOfLinesOperation(transientEditor.document.text, transientEditor.multiCaret, firstLineToIndent..lastLineToIndent, ast,
                                           transientEditor.document.fileAddress, transientEditor.document.typingSettings, indenter)
  transientEditor.document.edit(edit)

  return true
}

/**
 * Stepping back one char lands on the previous line's line break, so the previous line's indent is
 * returned. At offset 0 the negative guard gives "".
 */
fun previousLineIndent(text: Text, startOfLineOffset: Long): String {
  return currentLineIndent(text, startOfLineOffset - 1)
}

/**
 * Leading whitespace of the line containing `offset`, as measured by `indentOfLine`.
 */
fun currentLineIndent(text: Text, offset: Long): String {
  if (offset < 0) return ""

  val textView = text.view()

  val startLine = textView.lineAt(offset.toInt())
  val lineStart = textView.lineStartOffset(startLine)
  val indentLength = indentOfLine(textView, startLine)
  return textView.string(lineStart, lineStart + indentLength)
}

/**
 * Opens a line below the caret line whatever the caret column is. Carets first jump to their line
 * end, then `wrapLine` runs, all inside one EDIT command for undo.
 */
fun MutableEditor.newLine(undoGroupKey: UndoGroupKey? = null) = command(EDIT, undoGroupKey ?: defaultGroupKey(EDIT)) {
  moveAllCarets {
    it.move(CaretPosition(document.text.lineAtCharOffset(it.offset).toChar))
  }
  wrapLine(undoGroupKey)
}

/**
 * Carets go to their line start and a newline is inserted there. They then move up to the fresh
 * empty line, where `insertDesiredIndentAtCarets` fills in the indent because the caret sits at
 * the start of an empty line. Finally they move to the end.
 */
fun MutableEditor.newLineAbove(undoGroupKey: UndoGroupKey? = null) = command(EDIT, undoGroupKey ?: defaultGroupKey(EDIT)) {
  moveAllCarets {
    it.move(CaretPosition(document.text.lineAtCharOffset(it.offset).fromChar))
  }
  insertAtAllCarets("\n")
  moveAllCarets {
    document.text.lineAtCharOffset(it.offset).prev()?.fromChar?.let { newOffset ->
      it.move(CaretPosition(newOffset))
    }
  }
  insertDesiredIndentAtCarets()
  navigateAllCarets(end)
}

/**
 * Returns null for a blank or whitespace-only line. Otherwise it takes the leaf at the first
 * non-whitespace char and returns the first node in its `ancestors()` that has a previous sibling.
 * If no such node exists, or no leaf is found, it returns `root`.
 */
fun nodeStartingFromTheLine(line: Long, root: SyntaxNode, text: Text): SyntaxNode? {
  val textView = text.view()
  val lineStart = textView.lineStartOffset(line.line)
  val lineEndOffset = textView.lineEndOffset(line.line)
  val lineStartAfterIndent = lineStart + indentOfLine(textView, line.line)
  if (lineStartAfterIndent == lineEndOffset) return null // empty line

  val firstNodeOnTheLine = root.leafByOffset(lineStartAfterIndent)

  if (firstNodeOnTheLine != null) {
    val nodeStartingFromTheLine = firstNodeOnTheLine.ancestors().firstOrNull { it.prevSibling() != null }
    if (nodeStartingFromTheLine != null) {
      return nodeStartingFromTheLine
    }
  }
  return root
}

private suspend fun indent(document: DocumentEntity): String =
  getOrCreateEditorConfig(document).makeIndent(document.location?.fileAddress)

/**
 * "tab" gives a single tab and "space" gives `indentSize` spaces. Any other style, including none,
 * falls back to four spaces.
 */
fun EditorConfigs.makeIndent(path: FileAddress?): String =
  when (indentStyle(path)) {
    "tab" -> "\t"
    "space" -> " ".repeat(indentSize(path))
    else -> "    "
  }


/**
 * Registers the paste-time indent processor and the template reindenting processor for the plugin.
 */
fun ContributionScope.languageIndentExt(pluginScope: PluginScope) {
  editorPasteProcessor(indentPasteProcessor(pluginScope))
  fileTemplatesProcessor(IndentTemplateProcessor)
}
