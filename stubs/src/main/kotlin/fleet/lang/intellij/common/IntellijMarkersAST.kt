// Stand-in for the host's fleet.lang.intellij.common.IntellijMarkersAST: a syntax tree built from a parser's start
// and end markers (what the JSON parser gives).
package fleet.lang.intellij.common

import andel.operation.Operation
import andel.text.Text
import fleet.ast.AST
import fleet.com.jetbrains.lang.syntax.SyntaxNode

/** A tree over a text made of nested nodes; [root] is the file node. */
class IntellijMarkersAST(private val rootNode: SyntaxNode) : AST<SyntaxNode> {
  override fun root(): SyntaxNode = rootNode
  override fun adjust(before: Text, after: Text, edit: Operation): AST<SyntaxNode> = this
}
