// Stand-in for the host's JSON parser (fleet.language.json.parser.jsonParser): parses JSON (with comments)
// into a syntax tree of fleet.com.intellij.json.JsonElementTypes nodes, and the helpers that read and edit it.
package fleet.language.json.parser

import andel.operation.Operation
import andel.text.Text
import fleet.ast.AST
import fleet.ast.Parser
import fleet.com.intellij.json.JsonElementType
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.lang.intellij.common.IntellijMarkersAST

/** Node types of the tree besides the JSON ones. */
object JsonTreeTypes {
  val FILE = JsonElementType("FILE")
  val WHITE_SPACE = JsonElementType("WHITE_SPACE")
  val ERROR_ELEMENT = JsonElementType("ERROR_ELEMENT")
  val IDENTIFIER = JsonElementType("IDENTIFIER")
  val REFERENCE_EXPRESSION = JsonElementType("REFERENCE_EXPRESSION")
}

/** A node of a parsed JSON text. */
class JsonNode internal constructor(
  override val type: Any,
  private val source: String,
  override val startOffset: Long,
  override var endOffset: Long,
) : SyntaxNode {
  internal var parentNode: JsonNode? = null
  internal val childNodes = mutableListOf<JsonNode>()

  override val text: String get() = source.substring(startOffset.toInt(), endOffset.toInt())
  override fun parent(): SyntaxNode? = parentNode
  override fun firstChild(): SyntaxNode? = childNodes.firstOrNull()
  override fun nextSibling(): SyntaxNode? = parentNode?.childNodes?.let { s -> s.getOrNull(s.indexOf(this) + 1) }
  override fun prevSibling(): SyntaxNode? = parentNode?.childNodes?.let { s -> s.getOrNull(s.indexOf(this) - 1) }
  override fun toString(): String = "$type[$startOffset, $endOffset)"

  internal fun add(child: JsonNode): JsonNode {
    child.parentNode = this
    childNodes.add(child)
    return child
  }
}

/** Recursive-descent parser over tokens; whitespace and comments become leaves where they stand. */
private class JsonTreeBuilder(val s: String) {
  private data class Token(val type: JsonElementType, val start: Int, val end: Int)

  private val tokens: List<Token> = lex()
  private var pos = 0

  private fun lex(): List<Token> {
    val out = mutableListOf<Token>()
    var i = 0
    while (i < s.length) {
      val c = s[i]
      val start = i
      val type: JsonElementType = when {
        c.isWhitespace() -> { while (i < s.length && s[i].isWhitespace()) i++; JsonTreeTypes.WHITE_SPACE }
        c == '/' && s.startsWith("//", i) -> { while (i < s.length && s[i] != '\n') i++; JsonElementTypes.LINE_COMMENT }
        c == '/' && s.startsWith("/*", i) -> { val e = s.indexOf("*/", i + 2); i = if (e < 0) s.length else e + 2; JsonElementTypes.BLOCK_COMMENT }
        c == '{' -> { i++; JsonElementTypes.L_CURLY }
        c == '}' -> { i++; JsonElementTypes.R_CURLY }
        c == '[' -> { i++; JsonElementTypes.L_BRACKET }
        c == ']' -> { i++; JsonElementTypes.R_BRACKET }
        c == ':' -> { i++; JsonElementTypes.COLON }
        c == ',' -> { i++; JsonElementTypes.COMMA }
        c == '"' || c == '\'' -> {
          i++
          while (i < s.length && s[i] != c && s[i] != '\n') { if (s[i] == '\\') i++; i++ }
          if (i < s.length && s[i] == c) i++
          if (c == '"') JsonElementTypes.DOUBLE_QUOTED_STRING else JsonElementTypes.SINGLE_QUOTED_STRING
        }
        // In this stub a number token runs on through any letters, digits, dots, plus and minus
        // signs, so "1abc" is one NUMBER and "Infinity" or "NaN" become IDENTIFIER and so
        // REFERENCE_EXPRESSION. IntelliJ's JSON lexer, by contrast, takes only a well-formed
        // number, or Infinity, -Infinity and NaN, as NUMBER.
        c == '-' || c.isDigit() -> { i++; while (i < s.length && (s[i].isLetterOrDigit() || s[i] in ".+-")) i++; JsonElementTypes.NUMBER }
        c.isLetter() || c == '_' || c == '$' -> {
          while (i < s.length && (s[i].isLetterOrDigit() || s[i] == '_' || s[i] == '$')) i++
          when (s.substring(start, i)) {
            "true" -> JsonElementTypes.TRUE
            "false" -> JsonElementTypes.FALSE
            "null" -> JsonElementTypes.NULL
            else -> JsonTreeTypes.IDENTIFIER
          }
        }
        else -> { i++; JsonTreeTypes.ERROR_ELEMENT }
      }
      out.add(Token(type, start, i))
    }
    return out
  }

  private fun isTrivia(t: Token) = t.type == JsonTreeTypes.WHITE_SPACE || t.type == JsonElementTypes.LINE_COMMENT || t.type == JsonElementTypes.BLOCK_COMMENT

  private fun leaf(t: Token) = JsonNode(t.type, s, t.start.toLong(), t.end.toLong())

  private fun trivia(into: JsonNode) {
    while (pos < tokens.size && isTrivia(tokens[pos])) into.add(leaf(tokens[pos++]))
  }

  private fun peek(): Token? = tokens.getOrNull(pos)

  fun parseFile(): JsonNode {
    val file = JsonNode(JsonTreeTypes.FILE, s, 0, s.length.toLong())
    trivia(file)
    if (peek() != null) file.add(value())
    trivia(file)
    while (pos < tokens.size) {
      val err = JsonNode(JsonTreeTypes.ERROR_ELEMENT, s, tokens[pos].start.toLong(), tokens[pos].end.toLong())
      err.add(leaf(tokens[pos++]))
      file.add(err)
      trivia(file)
    }
    return file
  }

  private fun finish(node: JsonNode): JsonNode {
    node.endOffset = node.childNodes.lastOrNull()?.endOffset ?: node.startOffset
    return node
  }

  private fun value(): JsonNode {
    val t = peek()!!
    return when (t.type) {
      JsonElementTypes.L_CURLY -> obj()
      JsonElementTypes.L_BRACKET -> array()
      JsonElementTypes.DOUBLE_QUOTED_STRING, JsonElementTypes.SINGLE_QUOTED_STRING -> wrap(JsonElementTypes.STRING_LITERAL)
      JsonElementTypes.NUMBER -> wrap(JsonElementTypes.NUMBER_LITERAL)
      JsonElementTypes.TRUE, JsonElementTypes.FALSE -> wrap(JsonElementTypes.BOOLEAN_LITERAL)
      JsonElementTypes.NULL -> wrap(JsonElementTypes.NULL_LITERAL)
      JsonTreeTypes.IDENTIFIER -> wrap(JsonTreeTypes.REFERENCE_EXPRESSION)
      else -> wrap(JsonTreeTypes.ERROR_ELEMENT)
    }
  }

  private fun wrap(type: JsonElementType): JsonNode {
    val t = tokens[pos++]
    val n = JsonNode(type, s, t.start.toLong(), t.end.toLong())
    n.add(leaf(t))
    return n
  }

  private fun obj(): JsonNode {
    val node = JsonNode(JsonElementTypes.OBJECT, s, peek()!!.start.toLong(), 0)
    node.add(leaf(tokens[pos++]))
    while (true) {
      trivia(node)
      val t = peek() ?: return finish(node)
      when (t.type) {
        JsonElementTypes.R_CURLY -> { node.add(leaf(tokens[pos++])); return finish(node) }
        JsonElementTypes.COMMA -> comma(node, JsonElementTypes.R_CURLY)
        JsonElementTypes.R_BRACKET -> { node.add(errorOf(tokens[pos++])) }
        else -> node.add(property())
      }
    }
  }

  /** The comma at [pos]; an empty error follows it when another comma or [close] comes instead of an item. */
  private fun comma(node: JsonNode, close: JsonElementType) {
    node.add(leaf(tokens[pos++]))
    trivia(node)
    val t = peek()
    if (t != null && (t.type == JsonElementTypes.COMMA || t.type == close)) node.add(JsonNode(JsonTreeTypes.ERROR_ELEMENT, s, t.start.toLong(), t.start.toLong()))
  }

  private fun errorOf(t: Token): JsonNode = JsonNode(JsonTreeTypes.ERROR_ELEMENT, s, t.start.toLong(), t.end.toLong()).also { it.add(leaf(t)) }

  private fun property(): JsonNode {
    val node = JsonNode(JsonElementTypes.PROPERTY, s, peek()!!.start.toLong(), 0)
    node.add(value())
    val save = pos
    val trail = mutableListOf<Token>()
    while (pos < tokens.size && isTrivia(tokens[pos])) trail.add(tokens[pos++])
    if (peek()?.type == JsonElementTypes.COLON) {
      trail.forEach { node.add(leaf(it)) }
      node.add(leaf(tokens[pos++]))
      trivia(node)
      val t = peek()
      if (t != null && t.type != JsonElementTypes.COMMA && t.type != JsonElementTypes.R_CURLY) node.add(value())
      else node.add(JsonNode(JsonTreeTypes.ERROR_ELEMENT, s, (t?.start ?: s.length).toLong(), (t?.start ?: s.length).toLong()))
    } else {
      pos = save
      node.add(JsonNode(JsonTreeTypes.ERROR_ELEMENT, s, node.childNodes.last().endOffset, node.childNodes.last().endOffset))
    }
    return finish(node)
  }

  private fun array(): JsonNode {
    val node = JsonNode(JsonElementTypes.ARRAY, s, peek()!!.start.toLong(), 0)
    node.add(leaf(tokens[pos++]))
    while (true) {
      trivia(node)
      val t = peek() ?: return finish(node)
      when (t.type) {
        JsonElementTypes.R_BRACKET -> { node.add(leaf(tokens[pos++])); return finish(node) }
        JsonElementTypes.COMMA -> comma(node, JsonElementTypes.R_BRACKET)
        JsonElementTypes.R_CURLY, JsonElementTypes.COLON -> node.add(errorOf(tokens[pos++]))
        else -> node.add(value())
      }
    }
  }
}

/** The JSON parser; [parse] also works outside coroutines. */
class JsonParser : Parser {
  override suspend fun parse(text: Text, previous: AST<*>?, cancellationToken: Any?): AST<*> = parseJson(text)
  fun parse(text: Text, cancellationToken: Any? = null): AST<*> = parseJson(text)
}

val jsonParser: JsonParser = JsonParser()

/** Parses [text] into a tree whose root is the file node. */
fun parseJson(text: Text): IntellijMarkersAST = IntellijMarkersAST(JsonTreeBuilder(text.toString()).parseFile())
