/*
 * Predicate that tests whether a syntax node is whitespace, delegating to the JSON parser's
 * isWhiteSpace.
 */
package fleet.frontend.run.impl

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.language.json.parser.isWhiteSpace

private object GotoRunStartOffsetWhiteSpace : (SyntaxNode) -> Boolean {
  override fun invoke(node: SyntaxNode): Boolean {
    return node.isWhiteSpace()
  }
}
