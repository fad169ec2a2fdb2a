package fleet.frontend.lang

import andel.text.TextRange
import fleet.ast.AST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.util.CancellationToken
import noria.model.components.editor.BraceMatcher

/**
 * Matches braces by the brace aspects of the tree's leaves: a leaf type that is a [BraceNodeAspect]
 * (or has one registered) opens or closes; openers and closers pair up like parentheses. The
 * answer is the innermost pair whose braces enclose the offset, or touch it when asked.
 */
class ASTBraceMatcher : BraceMatcher<AST<*>> {
  override fun findBraces(ast: AST<*>, offset: Long, includeTouching: Boolean, cancellationToken: CancellationToken): List<TextRange> {
    val braceMap = getAspectMap(BraceNodeAspect)
    val root = ast.root()
    val first = root.leafByOffset(root.startOffset) ?: return emptyList()
    val open = ArrayDeque<SyntaxNode>()
    var best: Pair<SyntaxNode, SyntaxNode>? = null
    for (leaf in first.sequenceRight(includeWhitespaces = false)) {
      val aspect = leaf.type as? BraceNodeAspect ?: braceMap[leaf.type] ?: continue
      if (!aspect.isRight) {
        open.addLast(leaf)
        continue
      }
      val opener = open.removeLastOrNull() ?: continue
      val encloses = if (includeTouching) opener.startOffset <= offset && offset <= leaf.endOffset
                     else opener.endOffset <= offset && offset <= leaf.startOffset
      // Pairs close innermost first, so the first enclosing pair is the innermost one.
      if (encloses && best == null) best = opener to leaf
      if (leaf.startOffset > offset && best != null) break
    }
    return best?.let { (l, r) -> listOf(TextRange(l.startOffset, l.endOffset), TextRange(r.startOffset, r.endOffset)) } ?: emptyList()
  }
}
