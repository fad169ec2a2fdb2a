/*
 * Reindents code right after a paste, either inside the current editor mutation or later against a
 * newer database state. Each caret's captured position marks where its pasted text starts, and the
 * caret's current offset marks where it ends. A RangeIndenter reindents every line in that range
 * at once. Any other indenter fixes the first pasted line and shifts the following lines by the
 * same whitespace difference, found by comparing current and desired leading whitespace. The async
 * path builds one combined operation, transforms it over edits made since, applies it, and retries
 * when that transform is impossible.
 */
package fleet.frontend.lang.indent

import andel.CapturedCaretPosition
import andel.CapturedOperation
import andel.bridge
import andel.captureCaretPosition
import andel.captureOperation
import andel.indentOfLine
import andel.isWhiteSpaceLine
import andel.leadingWhitespace
import andel.rebase
import andel.editor.CaretId
import andel.editor.MutableDocument
import andel.editor.MutableEditor
import andel.editor.carets
import andel.operation.Operation
import andel.operation.Sticky
import andel.operation.canTransform
import andel.operation.composeAll
import andel.operation.transform
import andel.text.Text
import andel.text.TextFragment
import andel.text.TextRange

import com.jetbrains.rhizomedb.change
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.ast.AST
import fleet.ast.getActualAstAtOffset
import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.common.document.editLog
import fleet.common.document.timestamp
import fleet.frontend.editor.edit
import fleet.frontend.editor.mutateNoCommand
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.editorConfig
import fleet.frontend.editor.editorconfig.fileAddress
import fleet.frontend.lang.Indenter
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.LangPeculiarities
import fleet.frontend.lang.LangPeculiaritiesEntity
import fleet.frontend.lang.RangeIndenter
import fleet.frontend.language.LanguageIdDocumentMetaKey
import fleet.kernel.change
import fleet.kernel.dbSource
import fleet.kernel.timestamp
import fleet.kernel.plugins.PluginScope
import fleet.util.logging.KLoggers

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.retry

import noria.model.components.editor.EditorPasteProcessor

internal val reindentLogger by lazy { KLoggers.logger(ReindentOnPaste::class) }

fun indentPasteProcessor(pluginScope: PluginScope): EditorPasteProcessor = ReindentingPasteProcessor(pluginScope)

/**
 * Waits for the first database value newer than baseDbTimestamp, builds the reindent operation
 * there and captures it with the document timestamp, then in a fresh change transforms it over
 * every edit logged since that capture and applies it. Because retry re-collects the whole flow,
 * each retry waits, recomputes and recaptures from scratch rather than reusing a stale operation.
 */
internal suspend fun asyncReindentOnPasteWithRetries(dbEditor: EditorEntity, baseDbTimestamp: Long, indenter: Indenter, caretData: Map<CaretId, CapturedCaretPosition>) {
  // signals that the reindent operation could not be transformed onto the current document state
  class CanNotApplyDiffException : Exception()

  flow<Unit> {
    val currentDbValue = currentCoroutineContext().dbSource.flow.first { db -> db.timestamp > baseDbTimestamp }
    lateinit var resultOperation: CapturedOperation
    /**
     * The operation is only computed here and captured; the document is edited in the second
     * change, so resultOperation must be assigned before leaving this block.
     */
    change(currentDbValue, -1) {
      dbEditor.mutateNoCommand(this) {
        val superOp = composeAll(reindentOpsAfterPaste(caretData, indenter))
        resultOperation = dbEditor.document.asDocument().captureOperation(superOp, dbEditor.document.timestamp)
      }
    }
    val succeeded = change {
      // Bridging from the captured base to the edit log yields the operations applied after
      // capture, which the reindent must be rebased over.
      val laidOps = resultOperation.base bridge dbEditor.document.editLog
      if (resultOperation.operation canTransform laidOps) {
        // Sticky.LEFT is passed as the tie rule for positions that concurrent edits touch at the
        // same offset.
        val opForUpToDateDocument = resultOperation.operation.transform(laidOps, Sticky.LEFT)
        dbEditor.edit(this) {
          document.edit(opForUpToDateDocument)
        }
        true
      }
      else false
    }
    /**
     * Failure is signalled by exception so that retry below can react to it.
     */
    if (!succeeded) throw CanNotApplyDiffException()
  }.retry(3) {
    it is CanNotApplyDiffException
  }.catch {
    if (it is CanNotApplyDiffException) {
      reindentLogger.warn { "Could not perform async reindent on paste, the document's changes are not mergeable" }
    } else throw it
  }.onCompletion { throwable ->
    currentCoroutineContext().ensureActive()
    if (throwable != null) reindentLogger.error(throwable)
  }.collect()
}

/**
 * With a RangeIndenter, every caret's operation is computed against the same text and applied as
 * one edit. Otherwise carets are handled one at a time with immediate edits, and each call rebases
 * its captured start onto the document as earlier edits left it.
 */
internal fun MutableEditor.synchronousReindentAfterPaste(caretPositions: Map<CaretId, CapturedCaretPosition>, indenter: Indenter): Unit {
  if (indenter is RangeIndenter) {
    reindentLogger.debug { "invoking RangeIndenter available" }
    val rebasedOps = rangeReindentOps(caretPositions, indenter)
    document.edit(composeAll(rebasedOps))
  }
  else {
    reindentLogger.debug { "invoking synchronousBlockReindentByMeaningfulLine per every caret " }
    carets.forEach { currentCaret ->
      caretPositions[currentCaret.caretId]?.also { pastedTextStart ->
        val pastedTextEnd = document.captureCaretPosition(currentCaret.position)
        synchronousBlockReindentByMeaningfulLine(indenter, pastedTextStart, pastedTextEnd)
      }
    }
  }
}

/**
 * reindents the first line according to destination indent settings
 * reindents all other lines according to the reindentation of the first meaningful line
 */
private fun MutableEditor.synchronousBlockReindentByMeaningfulLine(indenter: Indenter, pastedTextStart: andel.CapturedCaretPosition, pastedTextEnd: andel.CapturedCaretPosition) {
  // Rebases the captured start onto the current document to find the line where the paste began.
  val startOffsetVirgin = pastedTextStart.rebase(document).offset
  val firstLineVirgin = document.text.lineAtCharOffset(startOffsetVirgin)
  // That line is reindented only when everything before the paste start is whitespace, so a paste
  // into the middle of code leaves that line alone.
  val mayIndentFirstLine = mayReindentLine(firstLineVirgin.fragment(firstLineVirgin.fromChar, startOffsetVirgin))
  val actualAst = getActualAstAtOffset(firstLineVirgin.fromChar)
  if (mayIndentFirstLine && actualAst != null) {
    reindentLogger.trace { "reindenting first pasted line and commiting the changes" }
    val desiredIndent = desiredIndent(firstLineVirgin.fromChar, document, actualAst, document.editorConfig, indenter, IndentingMode.ADJUST_EXISTING_LINE)
    val actualLineIndentChars = firstLineVirgin.indentOfLine()
    // Replaces exactly the existing indent characters at the line start with the desired indent.
    val operation = document.text.replaceOperation(firstLineVirgin.fromChar, firstLineVirgin.fromChar + actualLineIndentChars, desiredIndent)
    document.edit(operation)
  }
  else {
    reindentLogger.trace {
      "mayReindentFirstLine=$mayIndentFirstLine or ast==null: ${actualAst == null}, did not reindent first line"
    }
  }
  // Both ends are rebased again because the first-line edit may have moved offsets.
  val pastedRange = TextRange(
    start = pastedTextStart.rebase(document).offset,
    end = pastedTextEnd.rebase(document).offset,
  )
  val firstLine = document.text.lineAtCharOffset(pastedRange.start)
  val lastLine = document.text.lineAtCharOffset(pastedRange.lastPastedOffset())
  val ast = getActualAstAtOffset(pastedRange.start)
  val textView = document.text.view()
  // Searches from the line after the first one and skips whitespace-only lines; if the paste
  // covers one line the range is empty and nothing more is done.
  val leadingLineNumber = (firstLine.lineNumber + 1..lastLine.lineNumber).asSequence().firstOrNull {
    !textView.isWhiteSpaceLine(it.toInt())
  }
  if (leadingLineNumber != null && ast != null) {
    reindentLogger.trace {
      "Decided on leadingLineNumber, reindent with it as a base"
    }
    // Reindent starts at the first meaningful line, which blockReindentOpsByFirstLine treats as
    // the base for the lines after it.
    val rangeToReindent = TextRange(document.text.line(leadingLineNumber).fromChar, pastedRange.end)
    val operation = blockReindentOpsByFirstLine(document.text, ast, indenter, rangeToReindent, document.editorConfig, document.fileAddress)
    document.edit(operation)
  }
  else {
    reindentLogger.debug {
      "No leading line found. Skip"
    }
  }
}

/**
 * For each caret that has a captured start and an AST, reindents the line span from the paste
 * start to the caret line. Lines holding any caret are passed along as linesWithCaret; carets
 * without a captured start or AST add nothing.
 */
private fun MutableEditor.rangeReindentOps(caretPositions: Map<CaretId, CapturedCaretPosition>, rangeIndenter: RangeIndenter): List<Operation> {
  return carets.mapNotNull { currentCaret ->
    caretPositions[currentCaret.caretId]?.let { pastedTextStart ->
      val ast = getActualAstAtOffset(currentCaret.offset, currentCaret.position.selectionStart, currentCaret.position.selectionEnd)
      if (ast != null) {
        val offset = pastedTextStart.rebase(document).offset
        val firstLine = document.text.lines(true).offsetToLineNumber(offset)
        val lastLine = document.text.lines(true).offsetToLineNumber(currentCaret.offset)
        val caretLines = multiCaret.carets.mapTo(LinkedHashSet()) { caret ->
          document.text.lines().atCharOffset(caret.offset).lineNumber
        }
        val reindentOperations = reindentLines(
          linesWithCaret = caretLines,
          text = document.text,
          lineNumbers = LongRange(firstLine, lastLine),
          path = document.fileAddress,
          ast = ast,
          editorConfig = document.editorConfig,
          rangeIndenter = rangeIndenter
        )
        reindentOperations
      }
      else null
    }
  }
}


/**
 * Only computes operations, never applies them; every operation is built against the same unedited
 * text.
 */
internal fun MutableEditor.reindentOpsAfterPaste(caretPositions: Map<CaretId, CapturedCaretPosition>, indenter: Indenter): List<Operation> {
  val documentTimestamp = document.timestamp
  val result = if (indenter is RangeIndenter) {
    rangeReindentOps(caretPositions, indenter)
  }
  else {
    carets.mapNotNull { currentCaret ->
      caretPositions[currentCaret.caretId]?.let { pastedTextStart ->
        val ast = getActualAstAtOffset(currentCaret.offset, currentCaret.position.selectionStart, currentCaret.position.selectionEnd)
        if (ast != null) {
          val offset = pastedTextStart.rebase(document).offset
          val littleOp = blockReindentOpsByFirstLine(
            text = document.text,
            ast = ast,
            indenter = indenter,
            pastedRange = TextRange(offset, currentCaret.offset),
            editorConfig = document.editorConfig,
            path = document.fileAddress,
          )
          littleOp
        }
        else null
      }
    }
  }

  // Guards that computing the operations left the document untouched, since the async caller
  // captures them against the timestamp read here.
  require(documentTimestamp == document.timestamp) {
    "document has been mutated"
  }
  return result
}

internal fun MutableDocument.langPecularities() =
  langPeculiarities(meta[LanguageIdDocumentMetaKey])

/**
 * A null language id or a missing entity both fall back to FallbackLangPecularities.
 */
fun langPeculiarities(languageId: LanguageId?): LangPeculiarities {
  val entity = languageId?.let { lookupOne(LangPeculiaritiesEntity::languageId, it) }
  return entity?.langPeculiarities ?: FallbackLangPecularities
}

/**
 * @param pastedRange range of the pasted text changes
 */
private fun blockReindentOpsByFirstLine(text: Text,
                                        ast: AST<*>,
                                        indenter: Indenter,
                                        pastedRange: TextRange,
                                        editorConfig: EditorConfigs,
                                        path: FileAddress?): Operation {
  // Reindents the first line of pastedRange and moves every later line by the same amount. For
  // example, with actual indent "  " and desired "    ", the difference "  " is inserted at the
  // start of each line from first to last. With actual "        " and desired "    ", "    " is
  // removed from each line, but only if every line begins with it.
  val firstLine = text.lineAtCharOffset(pastedRange.start)
  val mayReindentFirstLine = mayReindentLine(firstLine.fragment(firstLine.fromChar, pastedRange.start))
  return if (mayReindentFirstLine) {
    val actualIndent = firstLine.leadingWhitespace()
    val desiredIndent = desiredIndent(firstLine.fromChar, text, ast, path, editorConfig, indenter, IndentingMode.ADJUST_EXISTING_LINE)
    val comparison = compareIndents(actual = actualIndent, desired = desiredIndent)
    reindentLogger.debug { "reindent the leading line. actual=$actualIndent, desired=$desiredIndent, comparison=$comparison" }
    when (comparison) {
      IndentComparison.DoNothing ->
        Operation.empty()
      is IndentComparison.AddIndent -> {
        // lastPastedOffset keeps the line after a trailing line break out of the shift.
        val lastLine = text.lineAtCharOffset(pastedRange.lastPastedOffset())
        generateSequence(firstLine) { it.next() }.takeWhile {
          it.lineNumber <= lastLine.lineNumber
        }.map {
          // Insertions go in every line of the span, whitespace-only ones included, and each is
          // built against the original text.
          text.insertOperation(it.fromChar, comparison.toAdd)
        }.toList().let {
          composeAll(it)
        }
      }
      is IndentComparison.RemoveIndent -> {
        val lastLineNumnber = text.lines().offsetToLineNumber(pastedRange.lastPastedOffset())
        val affectedLines = (firstLine.lineNumber..lastLineNumnber).toList()
        val littleOps = affectedLines.mapNotNull { lineNumber ->
          val line = text.line(lineNumber)
          if (line.asCharSequence().startsWith(comparison.toRemove)) {
            text.deleteOperation(line.fromChar, line.fromChar + comparison.toRemove.length)
          } else {
            reindentLogger.trace {
              val lineContents = line.asCharSequence()
              val maxIndex = comparison.toRemove.length.coerceAtMost(lineContents.length)
              "line $lineNumber does not begin with indentToBeRemoved, it actually begins with |${lineContents.subSequence(0, maxIndex)}|"
            }
            null
          }
        }
        // Removal is all or nothing: one line lacking the exact prefix cancels the whole deindent,
        // so lines are never shifted unevenly.
        if (affectedLines.size == littleOps.size) {
          reindentLogger.debug { "RemoveIndent: success, deindenting" }
          composeAll(littleOps)
        } else {
          reindentLogger.debug { "RemoveIndent: inconsistent indent somewhere, skipped" }
          Operation.empty()
        }
      }
    }
  }
  else {
    reindentLogger.debug { "first meaningful line can not be reindented" }
    Operation.empty()
  }
}

/**
 * The offset of the last pasted character: text pasted with its line break ends at the start of the next line, which
 * holds nothing pasted (the closing brace the text was pasted before keeps its indent).
 */
private fun TextRange.lastPastedOffset(): Long = if (length > 0) end - 1 else end

/**
 * Only a pure prefix extension or truncation counts. Actual "\t" with desired "\t  " gives
 * AddIndent("  "). Actual "  " with desired "\t" gives DoNothing, since neither string starts with
 * the other, so mixed tabs and spaces are never rewritten.
 */
private fun compareIndents(actual: String, desired: String): IndentComparison =
  when {
    desired == actual -> IndentComparison.DoNothing
    actual.length <= desired.length -> if (desired.startsWith(actual)) {
      IndentComparison.AddIndent(desired.substring(actual.length))
    } else IndentComparison.DoNothing
    else -> if (actual.startsWith(desired)) {
      IndentComparison.RemoveIndent(actual.substring(desired.length))
    } else IndentComparison.DoNothing
  }

/**
 * True when the fragment is entirely whitespace, including an empty fragment, so a paste at column
 * zero qualifies.
 */
private fun mayReindentLine(preExistingContent: TextFragment): Boolean = with(preExistingContent) {
  val indentString = leadingWhitespace()
  indentString.length.toLong() == range.length
}
