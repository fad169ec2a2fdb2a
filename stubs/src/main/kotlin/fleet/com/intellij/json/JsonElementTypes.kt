// Stand-in for the host's JSON element types (fleet.com.intellij.json.JsonElementTypes): the node types a JSON
// syntax tree is made of.
package fleet.com.intellij.json

/** A JSON node type, named like the parser names it. */
data class JsonElementType(val name: String) {
  override fun toString(): String = name
}

object JsonElementTypes {
  val OBJECT = JsonElementType("OBJECT")
  val ARRAY = JsonElementType("ARRAY")
  val PROPERTY = JsonElementType("PROPERTY")
  val STRING_LITERAL = JsonElementType("STRING_LITERAL")
  val NUMBER_LITERAL = JsonElementType("NUMBER_LITERAL")
  val BOOLEAN_LITERAL = JsonElementType("BOOLEAN_LITERAL")
  val NULL_LITERAL = JsonElementType("NULL_LITERAL")
  val L_CURLY = JsonElementType("L_CURLY")
  val R_CURLY = JsonElementType("R_CURLY")
  val L_BRACKET = JsonElementType("L_BRACKET")
  val R_BRACKET = JsonElementType("R_BRACKET")
  val COLON = JsonElementType("COLON")
  val COMMA = JsonElementType("COMMA")
  val DOUBLE_QUOTED_STRING = JsonElementType("DOUBLE_QUOTED_STRING")
  val SINGLE_QUOTED_STRING = JsonElementType("SINGLE_QUOTED_STRING")
  val NUMBER = JsonElementType("NUMBER")
  val TRUE = JsonElementType("TRUE")
  val FALSE = JsonElementType("FALSE")
  val NULL = JsonElementType("NULL")
  val LINE_COMMENT = JsonElementType("LINE_COMMENT")
  val BLOCK_COMMENT = JsonElementType("BLOCK_COMMENT")
}
