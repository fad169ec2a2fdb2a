// Stand-in for the workspace backend's formatter of JSON documents (a FormatterService): lays a document out anew
// from the host's JSON parser's tree (fleet.language.json.parser), one item a line inside objects and arrays,
// indented as the .editorconfig files above the document's file say (read as the backend reads them), else as the
// frontend's indent settings (setGlobalSettings) say.
package fleet.common.code.formatter

import andel.operation.Op
import andel.operation.Operation
import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.workspace.document.VersionedOperation
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.common.document.DocumentEntity
import fleet.common.document.locationFileAddress
import fleet.common.document.timestamp
import fleet.kernel.change
import fleet.language.json.parser.isComment
import fleet.language.json.parser.isWhiteSpace
import fleet.language.json.parser.parseJson
import fleet.protocol.code.formatter.ExternalFormattingTool
import fleet.protocol.code.formatter.FormattingFallbackSettings
import fleet.protocol.code.formatter.FormattingSettings
import org.ec4j.core.ResourcePropertiesService
import org.ec4j.core.Resource.Resources
import org.ec4j.core.model.PropertyType

class JsonFormatterService(override val eid: EID) : FormatterService by FormatterService.construct(eid) {
  /** The indent settings the frontend gave last, null before it gave any. */
  var settings: FormattingSettings? by settingsAttr

  override fun canFormat(location: FileDescriptor): Boolean = true

  override suspend fun setGlobalSettings(settings: FormattingFallbackSettings) {
    change { this@JsonFormatterService.settings = settings.generic }
  }

  /** The operation that lays the document of [location] out anew within [ranges]; null when it is laid out so already. */
  override suspend fun reformatDocument(location: FileDescriptor, ranges: List<TextRange>, tools: List<ExternalFormattingTool>): VersionedOperation? {
    val documentId = (location as? FileDescriptor.Document)?.documentId ?: return null
    val document = byEntityType(DocumentEntity::class).firstOrNull { it.uid == documentId } ?: return null
    val text = document.text.toString()
    val config = document.locationFileAddress?.let {
      ResourcePropertiesService.default_().queryProperties(Resources.ofPath(it.path.toNio(), Charsets.UTF_8))
    }
    val size = config?.getValue(PropertyType.indent_size, null, false) ?: settings?.tabIndentLength ?: 4
    val spaces = config?.getValue(PropertyType.indent_style, null, false)?.let { it == PropertyType.IndentStyleValue.space }
                 ?: settings?.indentWithSpaces ?: true
    val indent = if (spaces) " ".repeat(size) else "\t"
    val laidOut = layOutJson(text, parseJson(document.text).root(), ranges, indent)
    if (laidOut == text) return null
    return VersionedOperation(document.timestamp, whitespaceEdit(text, laidOut))
  }

  /** JSON has no imports. */
  override suspend fun optimizeImports(location: Location): VersionedOperation? = null

  companion object : EntityType<JsonFormatterService>(JsonFormatterService::class, ::JsonFormatterService) {
    val settingsAttr = optionalTransient<FormattingSettings>("settings")
  }
}

/**
 * The edit that lays [old] out as [new]: where they differ in their whitespace only, each run of whitespace laid out anew
 * replaced on its own, so that the carets by the tokens stay there.
 */
private fun whitespaceEdit(old: String, new: String): Operation {
  if (old.filterNot { it.isWhitespace() } != new.filterNot { it.isWhitespace() }) return Operation.diff(old, new)
  fun String.spaceEnd(from: Int) = (from until length).firstOrNull { !this[it].isWhitespace() } ?: length
  val ops = ArrayList<Op>()
  var kept = 0L
  var i = 0
  var j = 0
  while (i <= old.length) {
    val a = old.spaceEnd(i)
    val b = new.spaceEnd(j)
    if (old.substring(i, a) == new.substring(j, b)) kept += a - i
    else {
      if (kept > 0) ops += Op.Retain(kept)
      ops += Op.Replace(old.substring(i, a), new.substring(j, b))
      kept = 0
    }
    // the token's character after the run, the same in both
    if (a < old.length) kept++
    i = a + 1
    j = b + 1
  }
  if (kept > 0) ops += Op.Retain(kept)
  return Operation(ops)
}

private fun SyntaxNode.tokens(): List<SyntaxNode> =
  if (firstChild() == null) listOf(this).filter { it.endOffset > it.startOffset && !it.isWhiteSpace() } else children().flatMap { it.tokens() }

/**
 * [text] (whose tree is [root]) with the whitespace between its tokens within [ranges] laid out anew: after an
 * opening bracket, a comma or a line comment a new line, indented by [indent] for each bracket open, a closing
 * bracket on a line of its own (an empty object or array stays `{}`, `[]`), one space after a colon, a comment on
 * the line it was on; no space before a comma or colon. The final newline stays as it was.
 */
internal fun layOutJson(text: String, root: SyntaxNode, ranges: List<TextRange>, indent: String): String {
  val tokens = root.tokens()
  if (tokens.isEmpty()) return text
  val opening = setOf(JsonElementTypes.L_CURLY, JsonElementTypes.L_BRACKET)
  val out = StringBuilder()
  var depth = 0
  var prev: SyntaxNode? = null
  for (token in tokens + listOf(null)) {
    val from = prev?.endOffset?.toInt() ?: 0
    val to = token?.startOffset?.toInt() ?: text.length
    val original = text.substring(from, to)
    val closes = token?.type == JsonElementTypes.R_CURLY || token?.type == JsonElementTypes.R_BRACKET
    if (closes) depth = (depth - 1).coerceAtLeast(0)
    val line = "\n" + indent.repeat(depth)
    val wanted = when {
      prev == null -> ""
      token == null -> if ('\n' in original) "\n" else ""
      token.isComment() && '\n' !in original -> " "
      closes && prev.type in opening -> ""
      token.type == JsonElementTypes.COMMA || token.type == JsonElementTypes.COLON -> ""
      closes || prev.type in opening || prev.type == JsonElementTypes.COMMA || prev.type == JsonElementTypes.LINE_COMMENT -> line
      prev.type == JsonElementTypes.COLON -> " "
      else -> if ('\n' in original) line else " "
    }
    out.append(if (ranges.any { it.start <= to && from <= it.end }) wanted else original)
    if (token == null) break
    out.append(token.text)
    if (token.type in opening) depth++
    prev = token
  }
  return out.toString()
}
