package fleet.frontend.run.impl.config

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.language.json.parser.JsonObjectProperty
import fleet.language.json.parser.asJsonString
import fleet.language.json.parser.jsonObjectProperties

/*
 * The nodes of a run configuration in the syntax tree of a run.json file:
 * file > root object > "configurations" property > array > configuration object.
 */

/** The configuration object this node lies in: the fifth node on the way down from the file. */
fun SyntaxNode.getParentRunConfig(): SyntaxNode? =
  ancestors(true).toList().asReversed().getOrNull(4)

@JvmName("getParentRunConfigOf")
fun getParentRunConfig(node: SyntaxNode): SyntaxNode? = node.getParentRunConfig()

/** The property [name] of this object node, when it has one. */
fun SyntaxNode.property(name: String): JsonObjectProperty? =
  jsonObjectProperties().firstOrNull { it.keyNode.asJsonString() == name }

/** The "name" of this configuration object, when it is a string. */
fun SyntaxNode.getRunConfigName(): String? = property("name")?.valueNode?.asJsonString()
