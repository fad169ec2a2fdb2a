// Stand-in for the host's syntax tree node (fleet.com.jetbrains.lang.syntax.SyntaxNode) and its walks: a node of
// a parsed document with its element type, text and offsets, and the ways to move between nodes.
package fleet.com.jetbrains.lang.syntax

interface SyntaxNode {
  /** The element type of the node (what the parser calls it). */
  val type: Any
  val text: String
  val startOffset: Long
  val endOffset: Long
  /** The language of the node where it differs by node (injections); the root's is the document's. */
  val language: Any? get() = parent()?.language
  /** The parser's message when this node is an error node. */
  val errorMessage: String? get() = null

  fun parent(): SyntaxNode?
  fun firstChild(): SyntaxNode?
  fun lastChild(): SyntaxNode? = generateSequence(firstChild()) { it.nextSibling() }.lastOrNull()
  fun nextSibling(): SyntaxNode?
  fun prevSibling(): SyntaxNode?
}

fun SyntaxNode.children(): List<SyntaxNode> = generateSequence(firstChild()) { it.nextSibling() }.toList()

fun SyntaxNode.ancestors(includeSelf: Boolean = true): Sequence<SyntaxNode> =
  generateSequence(if (includeSelf) this else parent()) { it.parent() }

fun SyntaxNode.firstLeaf(): SyntaxNode = generateSequence(this) { it.firstChild() }.last()

fun SyntaxNode.lastLeaf(): SyntaxNode = generateSequence(this) { it.children().lastOrNull() }.last()

/** The leaf that holds [offset] (the last leaf when [offset] is the end of the text). */
fun SyntaxNode.leafByOffset(offset: Long): SyntaxNode? {
  if (offset < startOffset || offset > endOffset) return null
  var node = this
  while (true) {
    val children = node.children()
    if (children.isEmpty()) return node
    node = children.firstOrNull { offset >= it.startOffset && offset < it.endOffset } ?: children.lastOrNull { offset >= it.startOffset } ?: return node
  }
}

@JvmName("leafByOffsetInt")
fun SyntaxNode.leafByOffset(offset: Int): SyntaxNode? = leafByOffset(offset.toLong())

/** The nodes from the root down to the leaf that holds [offset]. */
fun SyntaxNode.descendantsByOffset(offset: Long): Sequence<SyntaxNode> = sequence {
  var node: SyntaxNode? = this@descendantsByOffset
  while (node != null) {
    yield(node)
    node = node.children().firstOrNull { offset >= it.startOffset && offset < it.endOffset }
  }
}

private fun SyntaxNode.nextLeaf(): SyntaxNode? =
  ancestors().firstNotNullOfOrNull { it.nextSibling() }?.firstLeaf()

private fun SyntaxNode.prevLeaf(): SyntaxNode? =
  ancestors().firstNotNullOfOrNull { it.prevSibling() }?.lastLeaf()

/** The leaf before this node. */
fun SyntaxNode.leafLeft(): SyntaxNode? = firstLeaf().prevLeaf()

/** This leaf and the leaves after it, in text order. */
fun SyntaxNode.sequenceRight(includeWhitespaces: Boolean = true): Sequence<SyntaxNode> =
  generateSequence(this) { it.nextLeaf() }.filter { includeWhitespaces || it.text.isNotBlank() }

/** This leaf and the leaves before it, in reverse text order. */
fun SyntaxNode.sequenceLeft(includeWhitespaces: Boolean = true): Sequence<SyntaxNode> =
  generateSequence(this) { it.prevLeaf() }.filter { includeWhitespaces || it.text.isNotBlank() }
