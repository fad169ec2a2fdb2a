// Stand-in for the workspace backend's Inline in shell scripts (an InlineService): a variable that its script assigns
// once (`name=value` on a line of its own) is inlined: its uses ($name, ${name}) become the value, and the assignment goes.
package fleet.common.code.extract

import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.api.SymbolLocation
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.extract.OccurrencesToChange
import fleet.protocol.code.extract.RefactoringResultCandidate

class ShellInlineService(eid: EID) : InlineService by InlineService.construct(eid) {
  /** The variable named at [offset] (in its assignment or a use), with its one assignment line, and the document's text. */
  private fun variableAt(file: FileDescriptor, offset: Long): Triple<String, MatchResult, String>? {
    val text = shellDocument(file)?.text?.toString() ?: return null
    val identifier = { i: Int -> i in text.indices && (text[i].isLetterOrDigit() || text[i] == '_') }
    var start = offset.toInt()
    var end = offset.toInt()
    while (identifier(start - 1)) start--
    while (identifier(end)) end++
    val name = text.substring(start, end).takeIf { it.isNotEmpty() && !it.first().isDigit() } ?: return null
    val assignment = Regex("""^[ \t]*$name=(.*)\n?""", RegexOption.MULTILINE).findAll(text).singleOrNull() ?: return null
    return Triple(name, assignment, text)
  }

  private fun uses(name: String, text: String): List<TextRange> =
    Regex("""\$$name(?![A-Za-z0-9_])|\$\{$name\}""").findAll(text).map { TextRange(it.range.first.toLong(), it.range.last + 1L) }.toList()

  override suspend fun canInline(position: SourcePosition): Boolean = variableAt(position.file, position.offset) != null

  override suspend fun getExpressions(location: SymbolLocation): List<SymbolLocation> {
    val (name, _, text) = variableAt(location.file, location.targetRange.start) ?: return emptyList()
    return uses(name, text).map { location.copy(targetRange = it) }
  }

  /**
   * Each use becomes the assigned value: a double-quoted value within double quotes without its quotes, else as
   * written; the assignment's line is removed.
   */
  override suspend fun applyInline(location: SymbolLocation): List<RefactoringResultCandidate> {
    val document = shellDocument(location.file)
    val (name, assignment, text) = variableAt(location.file, location.targetRange.start) ?: return emptyList()
    val value = assignment.groupValues[1].trim()
    val unquoted = if (value.length >= 2 && value.first() == '"' && value.last() == '"') value.substring(1, value.length - 1) else value
    val edits = uses(name, text).filter { it.start.toInt() !in assignment.range }.map { use ->
      val lineStart = text.lastIndexOf('\n', use.start.toInt() - 1) + 1
      val inQuotes = text.substring(lineStart, use.start.toInt()).count { it == '"' } % 2 == 1
      use.start.toInt() until use.end.toInt() to if (inQuotes) unquoted else value
    } + (assignment.range to "")
    val newText = StringBuilder(text)
    for ((range, replacement) in edits.sortedByDescending { it.first.first }) newText.replace(range.first, range.last + 1, replacement)
    return listOf(RefactoringResultCandidate("Inline $name", OccurrencesToChange.All,
                                             DaemonApi.QuickFixResponse(listOf(DaemonApi.ApplyDiffAction(shellDiff(document!!, newText.toString()))))))
  }

  companion object : EntityType<ShellInlineService>(ShellInlineService::class, ::ShellInlineService)
}
