// Stand-in for the workspace backend's analysis of JSON documents (a DaemonService): the syntax errors that the
// host's JSON parser (fleet.language.json.parser) finds in a document, reported again whenever its text changes, with
// the quick fix of those that have a plain one (a missing comma, colon or closing brace, a bare word to quote).
package fleet.common.code.daemon

import andel.operation.Operation
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.SymbolLocation
import fleet.api.UserId
import fleet.api.codeinsight.GlobalDiff
import fleet.api.workspace.document.VersionedOperation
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
import kotlinx.serialization.json.JsonPrimitive

/** The quick fix of a syntax error: [name], and the text from [from] to [to] replaced by [text]. */
internal data class JsonFix(val name: String, val from: Long, val to: Long, val text: String)

/** The document [documentId], when this machine has it open. */
internal fun documentOf(documentId: UID): DocumentEntity? = byEntityType(DocumentEntity::class).firstOrNull { it.uid == documentId }

class JsonDaemonService(eid: EID) : DaemonService by DaemonService.construct(eid) {
  /** An update at first and after each change of the document's text. */
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> =
    queryAsFlow { documentOf(documentId)?.text }.map { DaemonStatus.UPDATE }

  /** The syntax errors of the document's text now, its edit log's timestamp the novelty. */
  override suspend fun getAnalysisResults(documentId: UID): DaemonApi.AnalysisResults {
    val document = documentOf(documentId) ?: return DaemonApi.AnalysisResults(emptyList(), 0)
    val problems = mutableListOf<DaemonApi.Highlight>()
    syntaxErrors(parseJson(document.text).root()) { from, to, text, fix ->
      val fixes = listOfNotNull(fix?.let { DaemonApi.QuickFix("$documentId ${it.from} ${it.name}", it.name) })
      problems += DaemonApi.Highlight.Markup(problems.size + 1L, from, to, DaemonApi.Severity.ERROR, text, null, fixes)
    }
    return DaemonApi.AnalysisResults(problems, document.timestamp)
  }

  /** The edit of the fix [quickFixId] (its document, where and what), as the document's text now has it. */
  override suspend fun applyQuickFix(userId: UserId, quickFixId: String, dialogs: List<DaemonApi.DialogInfo>,
                                     executeSideEffects: Boolean): DaemonApi.QuickFixResponse {
    val document = documentOf(UID(quickFixId.substringBefore(' '))) ?: return DaemonApi.QuickFixResponse(emptyList())
    var fix: JsonFix? = null
    syntaxErrors(parseJson(document.text).root()) { _, _, _, f ->
      if (f != null && "${document.uid} ${f.from} ${f.name}" == quickFixId) fix = f
    }
    val found = fix ?: return DaemonApi.QuickFixResponse(emptyList())
    val text = document.text.toString()
    val operation = Operation.replaceAt(found.from, text.substring(found.from.toInt(), found.to.toInt()), found.text, text.length.toLong())
    return DaemonApi.QuickFixResponse(listOf(DaemonApi.ApplyDiffAction(GlobalDiff(mapOf(document.uid to VersionedOperation(document.timestamp, operation))))))
  }

  /** JSON names no symbols whose usages could be highlighted. */
  override suspend fun highlightIdentifier(location: SymbolLocation): List<DaemonApi.IdentifierHighlight> = emptyList()

  companion object : EntityType<JsonDaemonService>(JsonDaemonService::class, ::JsonDaemonService)
}

/**
 * Reports each syntax error under [node], with its fix where it has one: what the parser could not place (an
 * unexpected token, a missing colon or value, a comma with no item after it), a bare word, an object or array left
 * open, two items with no comma between.
 */
internal fun syntaxErrors(node: SyntaxNode, report: (Long, Long, String, JsonFix?) -> Unit) {
  when {
    node.isErrorElement() && node.endOffset > node.startOffset -> return report(node.startOffset, node.endOffset, "Unexpected '${node.text}'", null)
    node.isErrorElement() -> {
      val before = prevNonSpace(node)
      val expected = when {
        before?.type == JsonElementTypes.COMMA && node.parent()?.type == JsonElementTypes.OBJECT -> "Property expected"
        before?.type == JsonElementTypes.COLON || before?.type == JsonElementTypes.COMMA -> "Value expected"
        else -> "':' expected"
      }
      val fix = before?.takeIf { expected == "':' expected" }?.let { JsonFix("Insert ':'", it.endOffset, it.endOffset, ":") }
      return report(before?.startOffset ?: node.startOffset, before?.endOffset ?: node.endOffset, expected, fix)
    }
    node.type == JsonTreeTypes.REFERENCE_EXPRESSION ->
      return report(node.startOffset, node.endOffset, "Unexpected '${node.text}'",
                    JsonFix("Wrap with double quotes", node.startOffset, node.endOffset, JsonPrimitive(node.text).toString()))
    node.type == JsonElementTypes.OBJECT || node.type == JsonElementTypes.ARRAY -> {
      val close = if (node.type == JsonElementTypes.OBJECT) JsonElementTypes.R_CURLY else JsonElementTypes.R_BRACKET
      val closeText = if (close == JsonElementTypes.R_CURLY) "}" else "]"
      val parts = node.children().filter { !it.isWhiteSpace() && !it.isComment() }
      if (parts.last().type != close) {
        val end = (parts.lastOrNull { !it.isErrorElement() } ?: parts.last()).endOffset // before a token it could not place
        report(node.startOffset, node.startOffset + 1, "'$closeText' expected", JsonFix("Insert '$closeText'", end, end, closeText))
      }
      val separators = setOf(JsonElementTypes.L_CURLY, JsonElementTypes.L_BRACKET, JsonElementTypes.COMMA, close)
      parts.zipWithNext().filter { (a, b) -> a.type !in separators && b.type !in separators && !a.isErrorElement() && !b.isErrorElement() }
        .forEach { (a, b) -> report(b.startOffset, b.endOffset, "',' expected", JsonFix("Insert ','", a.endOffset, a.endOffset, ",")) }
    }
  }
  node.children().forEach { syntaxErrors(it, report) }
}
