package fleet.frontend.lang

import andel.intervals.Interval
import andel.text.TextRange
import andel.text.TextView
import fleet.ast.AST
import fleet.ast.ReducingZipper
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import noria.model.components.editor.SyntaxHighlighter
import noria.model.components.editor.TextAttributesKey

/** The text attribute keys a node's highlighters gave it, over the node's range [from, to). */
data class Span(val from: Long, val to: Long, val keys: List<TextAttributesKey>)

/**
 * Highlights a syntax tree with node highlighters: each node gets the keys all [nodeHighlighters]
 * give it, painted over the node's range. The state is a walk of the tree whose
 * [HighlightingState] holds the spans of the enclosing nodes and the node's own span.
 */
class ASTHighlighter(
  private val nodeHighlighters: List<(SyntaxNode) -> List<TextAttributesKey>?>,
) : SyntaxHighlighter<AST<*>, ReducingZipper<HighlightingState>> {

  private fun spanOf(node: SyntaxNode): Span? {
    val keys = nodeHighlighters.flatMap { it(node).orEmpty() }
    return if (keys.isEmpty() || node.endOffset <= node.startOffset) null else Span(node.startOffset, node.endOffset, keys)
  }

  private val reduce: (HighlightingState, SyntaxNode) -> HighlightingState = { parent, node ->
    val enclosing = parent.span?.let { parent.spans.addLast(it) } ?: parent.spans
    HighlightingState(enclosing, spanOf(node))
  }

  override fun init(syntax: AST<*>): ReducingZipper<HighlightingState> =
    ReducingZipper.of(syntax.root(), HighlightingState(io.lacuna.bifurcan.List(), null), reduce)

  override fun highlightRange(
    state: ReducingZipper<HighlightingState>,
    textView: TextView,
    range: TextRange,
  ): Pair<List<Interval<*, TextAttributesKey>>, ReducingZipper<HighlightingState>> {
    val root = generateSequence(state) { it.up() }.last()
    val result = ArrayList<Interval<*, TextAttributesKey>>()
    var id = 0L
    fun visit(zipper: ReducingZipper<HighlightingState>) {
      val node = zipper.node
      if (node.endOffset <= range.start || node.startOffset >= range.end) return
      zipper.state.span?.let { span ->
        val from = maxOf(span.from, range.start)
        val to = minOf(span.to, range.end)
        for (key in span.keys) result.add(Interval(id++, from, to, false, false, key))
      }
      var child = zipper.down()
      while (child != null) {
        visit(child)
        child = child.right()
      }
    }
    visit(root)
    result.sortWith(compareBy<Interval<*, TextAttributesKey>> { it.from }.thenBy { it.to })
    return result to root
  }
}
