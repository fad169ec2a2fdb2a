// Stand-in for the workspace backend's analysis of shell scripts (a DaemonService): the code vision of each function
// the script defines (`name() {` or `function name`), how many times the script uses its name, reported again whenever
// the text changes. With the shell script helpers that its other services share: the functions and the word at a place.
package fleet.common.code.daemon

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileDescriptor
import fleet.api.SymbolLocation
import fleet.common.document.DocumentEntity
import fleet.common.document.timestamp
import fleet.kernel.queryAsFlow
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.daemon.DaemonStatus
import fleet.util.UID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The code vision of a shell function: [count] uses of its name in its script. */
data class ShellUsagesCodeVisionElementData(val count: Int) : DaemonApi.CodeVisionElementData

/** A function a shell script defines: its [name] from [start] to [end], on the line [line] (from 0). */
internal data class ShellFunction(val name: String, val start: Long, val end: Long, val line: Int)

private val functionDefinition = Regex("""^\s*(?:function\s+([\w-]+)(?:\s*\(\s*\))?|([\w-]+)\s*\(\s*\))""")
private val word = Regex("""[\w-]+""")
private val comment = Regex("""(^|\s)#.*""")

/** The functions that [text] defines. */
internal fun shellFunctions(text: String): List<ShellFunction> {
  var offset = 0L
  return text.split('\n').mapIndexedNotNull { i, line ->
    val match = functionDefinition.find(line)
    val name = match?.groups?.let { it[1] ?: it[2] }
    (name?.let { ShellFunction(it.value, offset + it.range.first, offset + it.range.last + 1, i) }).also { offset += line.length + 1 }
  }
}

/** The ranges of the uses of [function]'s name as a word in [text], outside comments and its own definition. */
internal fun shellUses(text: String, function: ShellFunction): List<LongRange> {
  var offset = 0L
  return text.split('\n').flatMapIndexed { i, line ->
    val start = offset.also { offset += line.length + 1 }
    if (i == function.line) emptyList()
    else word.findAll(line.replace(comment, "")).filter { it.value == function.name }.map { start + it.range.first..start + it.range.last }.toList()
  }
}

/** The word (a name's characters) at or just before [offset] of [text], with its range. */
internal fun shellWordAt(text: String, offset: Long): MatchResult? =
  word.findAll(text).firstOrNull { it.range.first <= offset && offset <= it.range.last + 1 }

/** The document of [file], when it is one that this machine has open. */
internal fun shellDocument(file: FileDescriptor): DocumentEntity? = (file as? FileDescriptor.Document)?.let { documentOf(it.documentId) }

class ShellDaemonService(eid: EID) : DaemonService by DaemonService.construct(eid) {
  /** An update at first and after each change of the document's text. */
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> =
    queryAsFlow { documentOf(documentId)?.text }.map { DaemonStatus.UPDATE }

  /** Each function's usages above its name, as the document's text has them now. */
  override suspend fun getAnalysisResults(documentId: UID): DaemonApi.AnalysisResults {
    val document = documentOf(documentId) ?: return DaemonApi.AnalysisResults(emptyList(), 0)
    val text = document.text.toString()
    val codeVision = shellFunctions(text).mapIndexed { i, f ->
      DaemonApi.Highlight.CodeVisionInfo(i + 1L, f.start, f.end, listOf(ShellUsagesCodeVisionElementData(shellUses(text, f).size)))
    }
    return DaemonApi.AnalysisResults(codeVision, document.timestamp)
  }

  /** No usages are highlighted in the text. */
  override suspend fun highlightIdentifier(location: SymbolLocation): List<DaemonApi.IdentifierHighlight> = emptyList()

  companion object : EntityType<ShellDaemonService>(ShellDaemonService::class, ::ShellDaemonService)
}
