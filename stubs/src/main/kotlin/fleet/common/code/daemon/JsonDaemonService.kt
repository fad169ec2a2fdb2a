// Stand-in for the workspace backend's analysis of JSON documents (a DaemonService): the syntax errors that the
// host's JSON parser (fleet.language.json.parser) finds in a document, reported again whenever its text changes.
package fleet.common.code.daemon

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.SymbolLocation
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.common.document.DocumentEntity
import fleet.common.document.timestamp
import fleet.kernel.queryAsFlow
import fleet.language.json.parser.JsonTreeTypes
import fleet.language.json.parser.isComment
import fleet.language.json.parser.isErrorElement
import fleet.language.json.parser.isWhiteSpace
import fleet.language.json.parser.parseJson
import fleet.language.json.parser.prevNonSpace
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.daemon.DaemonStatus
import fleet.util.UID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class JsonDaemonService(eid: EID) : DaemonService by DaemonService.construct(eid) {
  private fun documentOf(documentId: UID): DocumentEntity? = byEntityType(DocumentEntity::class).firstOrNull { it.uid == documentId }

  /** An update at first and after each change of the document's text. */
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> =
    queryAsFlow { documentOf(documentId)?.text }.map { DaemonStatus.UPDATE }

  /** The syntax errors of the document's text now, its edit log's timestamp the novelty. */
  override suspend fun getAnalysisResults(documentId: UID): DaemonApi.AnalysisResults {
    val document = documentOf(documentId) ?: return DaemonApi.AnalysisResults(emptyList(), 0)
    val problems = mutableListOf<DaemonApi.Highlight>()
    syntaxErrors(parseJson(document.text).root()) { from, to, text ->
      problems += DaemonApi.Highlight.Markup(problems.size + 1L, from, to, DaemonApi.Severity.ERROR, text, null)
    }
    return DaemonApi.AnalysisResults(problems, document.timestamp)
  }

  /** JSON names no symbols whose usages could be highlighted. */
  override suspend fun highlightIdentifier(location: SymbolLocation): List<DaemonApi.IdentifierHighlight> = emptyList()

  companion object : EntityType<JsonDaemonService>(JsonDaemonService::class, ::JsonDaemonService)
}

/**
 * Reports each syntax error under [node]: what the parser could not place (an unexpected token, a missing colon or
 * value), a bare word, an object or array left open, two items with no comma between.
 */
internal fun syntaxErrors(node: SyntaxNode, report: (Long, Long, String) -> Unit) {
  when {
    node.isErrorElement() && node.endOffset > node.startOffset -> return report(node.startOffset, node.endOffset, "Unexpected '${node.text}'")
    node.isErrorElement() -> {
      val before = prevNonSpace(node)
      val expected = if (before?.type == JsonElementTypes.COLON) "Value expected" else "':' expected"
      return report(before?.startOffset ?: node.startOffset, before?.endOffset ?: node.endOffset, expected)
    }
    node.type == JsonTreeTypes.REFERENCE_EXPRESSION -> return report(node.startOffset, node.endOffset, "Unexpected '${node.text}'")
    node.type == JsonElementTypes.OBJECT || node.type == JsonElementTypes.ARRAY -> {
      val close = if (node.type == JsonElementTypes.OBJECT) JsonElementTypes.R_CURLY else JsonElementTypes.R_BRACKET
      val parts = node.children().filter { !it.isWhiteSpace() && !it.isComment() }
      if (parts.last().type != close) report(node.startOffset, node.startOffset + 1, "'${if (close == JsonElementTypes.R_CURLY) "}" else "]"}' expected")
      val separators = setOf(JsonElementTypes.L_CURLY, JsonElementTypes.L_BRACKET, JsonElementTypes.COMMA, close)
      parts.zipWithNext().filter { (a, b) -> a.type !in separators && b.type !in separators && !a.isErrorElement() && !b.isErrorElement() }
        .forEach { (_, b) -> report(b.startOffset, b.endOffset, "',' expected") }
    }
  }
  node.children().forEach { syntaxErrors(it, report) }
}
