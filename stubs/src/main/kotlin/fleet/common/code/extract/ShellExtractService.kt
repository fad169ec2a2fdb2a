// Stand-in for the workspace backend's Extract Variable in shell scripts (an ExtractService): the selection, or the
// word at the caret, becomes a variable assigned on a line of its own above its line, and the selection its use.
package fleet.common.code.extract

import andel.operation.Operation
import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileDescriptor
import fleet.api.RpcResult
import fleet.api.SourcePosition
import fleet.api.SymbolLocation
import fleet.api.codeinsight.GlobalDiff
import fleet.api.workspace.document.VersionedOperation
import fleet.common.document.DocumentEntity
import fleet.common.document.timestamp
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.extract.ExtractTarget
import fleet.protocol.code.extract.OccurrencesToChange
import fleet.protocol.code.extract.RefactoringResultCandidate

class ShellExtractService(eid: EID) : ExtractService by ExtractService.construct(eid) {
  override suspend fun getAvailableExtractTypes(position: SourcePosition): Pair<List<String>, List<String>> =
    listOf("variable") to emptyList()

  /** The selection, else the shell word (no blanks, quotes or operators) at the caret. */
  override suspend fun getExpressions(location: SymbolLocation, extractType: String): RpcResult<List<SymbolLocation>, String> {
    val text = shellDocument(location.file)?.text?.toString() ?: return RpcResult.Failure("No expressions to extract")
    var range = location.targetRange
    if (range.start == range.end) {
      val word = { i: Long -> i in text.indices && text[i.toInt()] !in " \t\n\"'`;|&<>()" }
      var start = range.start
      var end = range.end
      while (word(start - 1)) start--
      while (word(end)) end++
      range = TextRange(start, end)
    }
    if (range.start == range.end || text.substring(range.start.toInt(), range.end.toInt()).contains('\n')) {
      return RpcResult.Failure("Select an expression on one line to extract")
    }
    return RpcResult.Success(listOf(location.copy(targetRange = range)))
  }

  /** The variable goes above the expression's line; only the expression itself changes. */
  override suspend fun getTargetsAndOccurrences(expression: SymbolLocation, extractType: String): Pair<List<ExtractTarget>, List<SymbolLocation>> {
    val text = shellDocument(expression.file)?.text?.toString() ?: return emptyList<ExtractTarget>() to emptyList()
    val lineStart = text.lastIndexOf('\n', (expression.targetRange.start - 1).toInt()) + 1L
    val lineEnd = text.indexOf('\n', expression.targetRange.end.toInt()).let { if (it < 0) text.length else it }.toLong()
    return listOf(ExtractTarget(expression.copy(targetRange = TextRange(lineStart, lineEnd)), "line")) to listOf(expression)
  }

  /**
   * `value=<expression>` (a free name: value, value2...), indented as the line, above the line; the expression becomes
   * `"$value"`, or `${value}` within double quotes. The value is double-quoted where it holds blanks or stood within
   * double quotes, unless it is quoted already.
   */
  override suspend fun extract(expression: SymbolLocation, extractType: String, target: ExtractTarget): List<RefactoringResultCandidate> {
    val document = shellDocument(expression.file) ?: return emptyList()
    val text = document.text.toString()
    val start = expression.targetRange.start.toInt()
    val selected = text.substring(start, expression.targetRange.end.toInt())
    val name = generateSequence(1) { it + 1 }.map { if (it == 1) "value" else "value$it" }
      .first { n -> !Regex("""\$\{?$n\b|^\s*$n=""", RegexOption.MULTILINE).containsMatchIn(text) }
    val lineStart = target.location.targetRange.start.toInt()
    val inQuotes = text.substring(lineStart, start).count { it == '"' } % 2 == 1
    val quoted = selected.length >= 2 && selected.first() in "\"'" && selected.last() == selected.first()
    val value = if (!quoted && (inQuotes || selected.any { it.isWhitespace() })) "\"$selected\"" else selected
    val indent = text.substring(lineStart).takeWhile { it == ' ' || it == '\t' }
    val newText = text.substring(0, lineStart) + "$indent$name=$value\n" + text.substring(lineStart, start) +
                  (if (inQuotes) "\${$name}" else "\"\$$name\"") + text.substring(expression.targetRange.end.toInt())
    return listOf(RefactoringResultCandidate("Extract variable $name", OccurrencesToChange.SelectionOnly,
                                             DaemonApi.QuickFixResponse(listOf(DaemonApi.ApplyDiffAction(shellDiff(document, newText))))))
  }

  companion object : EntityType<ShellExtractService>(ShellExtractService::class, ::ShellExtractService)
}

/** The open document that [file] names. */
internal fun shellDocument(file: FileDescriptor): DocumentEntity? =
  (file as? FileDescriptor.Document)?.documentId?.let { id -> byEntityType(DocumentEntity::class).firstOrNull { it.uid == id } }

/** The edit that turns [document]'s text into [newText]: the span between their common start and common end replaced. */
internal fun shellDiff(document: DocumentEntity, newText: String): GlobalDiff {
  val operation = Operation.diff(document.text.toString(), newText)
  return GlobalDiff(mapOf(document.uid to VersionedOperation(document.timestamp, operation)))
}
