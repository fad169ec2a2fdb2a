/*
 * Reformats a document in the frontend with its language's local formatter. reformattedLocally
 * needs a BoringFormatter and a parsed tree. It creates a reformat context bound to the editor,
 * reindents every whole line spanned by the context's ranges, and hands the operation to
 * applyOperationToDocument.
 */
package fleet.frontend.code.formatter.impl

import andel.operation.Operation
import fleet.common.document.DocumentEntity
import fleet.common.document.editors
import fleet.common.document.locationFileAddress
import fleet.common.document.toVersioned
import fleet.frontend.code.formatter.api.ReformatMode
import fleet.frontend.code.formatter.api.applyOperationToDocument
import fleet.frontend.code.formatter.api.bindToEditorAndCreateReformatContext
import fleet.frontend.code.formatter.api.editorIfExists
import fleet.frontend.editor.editorconfig.editorConfig
import fleet.frontend.editor.multiCaret
import fleet.frontend.lang.LocalFormatter
import fleet.frontend.lang.indent.reindentLines
import fleet.frontend.lang.localFormatter
import fleet.frontend.lang.syntaxAtOffset

/** Whether the document's language has a formatter of its own in the frontend (a local formatter). */
@Suppress("DEPRECATION")
fun DocumentEntity.canBeFormattedLocally(): Boolean = localFormatter != null

/**
 * Without a distinct JVM name, this function and the extension above would both compile to a
 * static canBeFormattedLocally taking a DocumentEntity, and they would clash.
 */
@JvmName("canBeFormattedLocallyOf")
fun canBeFormattedLocally(document: DocumentEntity): Boolean = document.canBeFormattedLocally()

/**
 * Reformats [document] with its language's local formatter: the lines of the ranges to reformat
 * are indented anew by the formatter's range indenter. Answers whether the document was changed.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
suspend fun reformattedLocally(document: DocumentEntity, mode: ReformatMode): Boolean {
  // Any other kind of local formatter, or none at all, answers false with nothing changed.
  val formatter = document.localFormatter as? LocalFormatter.BoringFormatter ?: return false
  val ast = document.syntaxAtOffset(0L)?.getActualAst() ?: return false
  val context = document.bindToEditorAndCreateReformatContext(mode)
  val text = document.text
  val lines = text.lines()
  val ranges = context.actualRangesToReformat(document)
  if (ranges.isEmpty()) return false
  val firstLine = lines.offsetToLineNumber(ranges.minOf { it.start })
  val lastLine = lines.offsetToLineNumber(ranges.maxOf { it.end })
  val editors = mode.editorIfExists?.let { listOf(it) } ?: document.editors
  // The set merges carets, from one or more editors, that stand on the same line.
  val linesWithCaret = editors.flatMapTo(HashSet()) { editor ->
    editor.multiCaret.carets.map { lines.offsetToLineNumber(it.offset) }
  }
  val operation: Operation = reindentLines(
    linesWithCaret = linesWithCaret,
    text = text,
    lineNumbers = firstLine..lastLine,
    path = document.locationFileAddress,
    ast = ast,
    editorConfig = document.editorConfig,
    rangeIndenter = formatter.rangeIndenter,
  )
  document.applyOperationToDocument(context.withResult(operation.toVersioned(document)))
  return true
}
