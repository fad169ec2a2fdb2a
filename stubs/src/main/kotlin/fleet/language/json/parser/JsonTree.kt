// Stand-in for the host's JSON tree helpers (fleet.language.json.parser: asJsonString, toJsonObjectProperty,
// jsonObjectKeys, toJsonElement, the insert/update operations and JsonIndentOptions).
package fleet.language.json.parser

import andel.operation.Operation
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** How inserted JSON is indented: [indent] is one level. */
data class JsonIndentOptions(val indent: String = "  ", val lineSeparator: String = "\n")

/** A property node seen as its key and value. */
data class JsonObjectProperty(val node: SyntaxNode, val keyNode: SyntaxNode, val valueNode: SyntaxNode?)

private fun SyntaxNode.significantChildren(): List<SyntaxNode> = children().filter { !it.isWhiteSpace() && !it.isComment() }

fun SyntaxNode.isWhiteSpace(): Boolean = type == JsonTreeTypes.WHITE_SPACE
fun SyntaxNode.isComment(): Boolean = type == JsonElementTypes.LINE_COMMENT || type == JsonElementTypes.BLOCK_COMMENT
fun SyntaxNode.isErrorElement(): Boolean = type == JsonTreeTypes.ERROR_ELEMENT

/** The string value of a string literal (or of a string token), unquoted and unescaped; null for other nodes. */
fun SyntaxNode.asJsonString(): String? {
  val tokenText = when (type) {
    JsonElementTypes.STRING_LITERAL -> firstChild()?.text ?: text
    JsonElementTypes.DOUBLE_QUOTED_STRING, JsonElementTypes.SINGLE_QUOTED_STRING -> text
    JsonTreeTypes.REFERENCE_EXPRESSION, JsonTreeTypes.IDENTIFIER -> return text
    else -> return null
  }
  if (tokenText.isEmpty()) return null
  val q = tokenText[0]
  val body = if (tokenText.length >= 2 && tokenText.last() == q) tokenText.substring(1, tokenText.length - 1) else tokenText.substring(1)
  return if (q == '"') runCatching { Json.decodeFromString<String>("\"$body\"") }.getOrElse { body } else body
}

/** This node as a property, when it is one or is the key, colon or value inside one. */
fun SyntaxNode.toJsonObjectProperty(): JsonObjectProperty? {
  val prop = generateSequence(this) { it.parent() }.take(3).firstOrNull { it.type == JsonElementTypes.PROPERTY } ?: return null
  val parts = prop.significantChildren()
  val key = parts.firstOrNull() ?: return null
  val colonIdx = parts.indexOfFirst { it.type == JsonElementTypes.COLON }
  val value = if (colonIdx >= 0) parts.getOrNull(colonIdx + 1) else parts.getOrNull(1)
  return JsonObjectProperty(prop, key, value)
}

/** The property nodes of an object node. */
fun SyntaxNode.jsonObjectProperties(): List<JsonObjectProperty> =
  if (type != JsonElementTypes.OBJECT) emptyList()
  else children().filter { it.type == JsonElementTypes.PROPERTY }.mapNotNull { it.toJsonObjectProperty() }

/** The keys of an object node. */
fun SyntaxNode.jsonObjectKeys(): List<String> = jsonObjectProperties().mapNotNull { it.keyNode.asJsonString() }

/** The item nodes of an array node, or null for other nodes. */
fun SyntaxNode.jsonArrayItemsCursor(): Sequence<SyntaxNode>? =
  if (type != JsonElementTypes.ARRAY) null
  else significantChildren().asSequence().filter { it.type != JsonElementTypes.L_BRACKET && it.type != JsonElementTypes.R_BRACKET && it.type != JsonElementTypes.COMMA }

/** The nearest leaf before [node] that is not whitespace or a comment. */
fun prevNonSpace(node: SyntaxNode): SyntaxNode? {
  var n: SyntaxNode? = node
  while (n != null) {
    var p = n.prevSibling()
    while (p == null) {
      n = n!!.parent() ?: return null
      p = n.prevSibling()
    }
    var leaf: SyntaxNode = p
    while (true) { leaf = generateSequence(leaf.firstChild()) { it.nextSibling() }.lastOrNull() ?: break }
    if (!leaf.isWhiteSpace() && !leaf.isComment()) return leaf
    n = leaf
  }
  return null
}

/** The value of a value node; [lenient] turns unparsable parts into null instead of failing. */
fun SyntaxNode.toJsonElement(lenient: Boolean = false): JsonElement = when (type) {
  JsonElementTypes.OBJECT -> JsonObject(jsonObjectProperties().mapNotNull { p ->
    val k = p.keyNode.asJsonString() ?: return@mapNotNull null
    k to (p.valueNode?.takeIf { !it.isErrorElement() }?.toJsonElement(lenient) ?: JsonNull)
  }.toMap())
  JsonElementTypes.ARRAY -> JsonArray(jsonArrayItemsCursor()!!.map { it.toJsonElement(lenient) }.toList())
  JsonElementTypes.STRING_LITERAL -> JsonPrimitive(asJsonString())
  JsonElementTypes.NUMBER_LITERAL -> text.toLongOrNull()?.let { JsonPrimitive(it) } ?: text.toDoubleOrNull()?.let { JsonPrimitive(it) }
                                     ?: if (lenient) JsonNull else error("bad number $text")
  JsonElementTypes.BOOLEAN_LITERAL -> JsonPrimitive(text == "true")
  JsonElementTypes.NULL_LITERAL -> JsonNull
  else -> if (lenient) JsonNull else error("not a JSON value: $type")
}

private fun SyntaxNode.rootNode(): SyntaxNode = generateSequence(this) { it.parent() }.last()

private fun SyntaxNode.documentLength(): Long = rootNode().endOffset

/** [value] written as JSON, nested levels indented by [indent] on top of [baseIndent]. */
private fun renderJson(value: JsonElement, options: JsonIndentOptions, baseIndent: String): String {
  val nl = options.lineSeparator
  return when (value) {
    is JsonObject -> if (value.isEmpty()) "{}" else value.entries.joinToString(",$nl", "{$nl", "$nl$baseIndent}") { (k, v) ->
      "$baseIndent${options.indent}${JsonPrimitive(k)}: ${renderJson(v, options, baseIndent + options.indent)}"
    }
    is JsonArray -> if (value.isEmpty()) "[]" else value.joinToString(",$nl", "[$nl", "$nl$baseIndent]") {
      "$baseIndent${options.indent}${renderJson(it, options, baseIndent + options.indent)}"
    }
    else -> value.toString()
  }
}

/** The whitespace that starts the line [node] is on. */
private fun SyntaxNode.lineIndent(): String {
  val whole = rootNode().text
  val start = whole.lastIndexOf('\n', (startOffset - 1).toInt()) + 1
  return whole.substring(start).takeWhile { it == ' ' || it == '\t' }
}

/** The operation that adds `"key": value` as the last property of the object node [objectNode]. */
fun getInsertJsonObjectPropertiesOperation(
  objectNode: SyntaxNode,
  key: String,
  value: JsonElement,
  indentOptions: JsonIndentOptions,
): Operation {
  val props = objectNode.children().filter { it.type == JsonElementTypes.PROPERTY }
  val baseIndent = objectNode.lineIndent()
  val inner = baseIndent + indentOptions.indent
  val nl = indentOptions.lineSeparator
  val entry = "$inner${JsonPrimitive(key)}: ${renderJson(value, indentOptions, inner)}"
  val len = objectNode.documentLength()
  return if (props.isEmpty()) {
    val lCurly = objectNode.children().first { it.type == JsonElementTypes.L_CURLY }
    val rCurly = objectNode.children().lastOrNull { it.type == JsonElementTypes.R_CURLY }
    val from = lCurly.endOffset
    val to = rCurly?.startOffset ?: objectNode.endOffset
    val old = objectNode.rootNode().text.substring(from.toInt(), to.toInt())
    if (old.isBlank()) Operation.replaceAt(from, old, "$nl$entry$nl$baseIndent", len)
    else Operation.insertAt(from, "$nl$entry,", len)
  } else {
    val last = props.last()
    Operation.insertAt(last.endOffset, ",$nl$entry", len)
  }
}

/** The operation that replaces the value node [oldValueNode] by [newValue]. */
fun getJsonConfigUpdateOperation(oldValueNode: SyntaxNode, newValue: JsonElement, indentOptions: JsonIndentOptions): Operation =
  Operation.replaceAt(oldValueNode.startOffset, oldValueNode.text, renderJson(newValue, indentOptions, oldValueNode.lineIndent()),
                      oldValueNode.documentLength())
