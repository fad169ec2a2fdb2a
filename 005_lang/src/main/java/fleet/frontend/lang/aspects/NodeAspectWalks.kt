package fleet.frontend.lang.aspects

import fleet.ast.CommentNodeAspect
import fleet.ast.NodeAspect
import fleet.ast.NodeAspectId
import fleet.ast.NodeAspectMap
import fleet.ast.NodeAspectProvider
import fleet.ast.WhitespaceNodeAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.com.jetbrains.lang.syntax.firstLeaf
import fleet.com.jetbrains.lang.syntax.lastLeaf
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.leafLeft
import fleet.frontend.lang.DbNodeAspectMap

/** The aspects registered in the database (nodeAspects { ... }). */
object DbAspectProvider : NodeAspectProvider {
  override fun <A : NodeAspect> getAspectMap(aspectId: NodeAspectId<A>): NodeAspectMap<A> = DbNodeAspectMap(aspectId)
}

private fun SyntaxNode.isWhitespace(wsMap: NodeAspectMap<WhitespaceNodeAspect>): Boolean =
  type is WhitespaceNodeAspect || wsMap[type] != null

private fun SyntaxNode.isComment(commentMap: NodeAspectMap<CommentNodeAspect>): Boolean =
  type is CommentNodeAspect || commentMap[type] != null

/** The nearest leaf before this node that is not whitespace. */
fun SyntaxNode.leafLeftSkipWhitespaces(wsMap: NodeAspectMap<WhitespaceNodeAspect>): SyntaxNode? =
  generateSequence(leafLeft()) { it.leafLeft() }.firstOrNull { !it.isWhitespace(wsMap) }

/** The nearest leaf after this node that is not whitespace. */
fun SyntaxNode.leafRightSkipWhitespaces(wsMap: NodeAspectMap<WhitespaceNodeAspect>): SyntaxNode? =
  generateSequence(lastLeaf().nextLeafOrNull()) { it.nextLeafOrNull() }.firstOrNull { !it.isWhitespace(wsMap) }

private fun SyntaxNode.nextLeafOrNull(): SyntaxNode? =
  ancestors().firstNotNullOfOrNull { it.nextSibling() }?.firstLeaf()

/** The nearest leaf before this node that is neither whitespace nor inside a comment. */
fun SyntaxNode.leafLeftSkipWhitespacesAndComments(
  wsMap: NodeAspectMap<WhitespaceNodeAspect>,
  commentMap: NodeAspectMap<CommentNodeAspect>,
): SyntaxNode? =
  generateSequence(leafLeft()) { it.leafLeft() }.firstOrNull { leaf ->
    !leaf.isWhitespace(wsMap) && leaf.ancestors().none { it.isComment(commentMap) }
  }

/** The comment node that holds [offset], or null when the offset is not in a comment. */
fun SyntaxNode.commentAtOffset(offset: Long, commentMap: NodeAspectMap<CommentNodeAspect>): SyntaxNode? =
  leafByOffset(offset)?.ancestors()?.firstOrNull { it.isComment(commentMap) }
