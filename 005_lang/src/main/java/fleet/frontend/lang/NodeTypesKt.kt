/*
 * Helpers over syntax nodes and their aspects: extension functions that forward presentation,
 * name, icon, id range and child checks to a node's PresentableNodeAspect; a finder for the
 * foldable range between braces; two ways to register one brace block under both the indent and
 * folding aspects; and a test of whether a node is the first non-indent text on its line.
 */
@file:JvmName("NodeTypesKt")

package fleet.frontend.lang

import andel.indentOfLine
import andel.text.Text
import andel.text.TextRange
import andel.text.line
import fleet.ast.NodeWithAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.frontend.lang.indent.nodeStartLine
import fleet.kernel.plugins.ContributionScope
import noria.model.ThemeKey

fun NodeWithAspect<out PresentableNodeAspect>.presentation(): String? {
  return aspect.presentation(node)
}

fun NodeWithAspect<out PresentableNodeAspect>.name(): String? {
  return aspect.name(node)
}

fun NodeWithAspect<out PresentableNodeAspect>.icon(): ThemeKey<String> {
  return aspect.icon(node)
}

fun NodeWithAspect<out PresentableNodeAspect>.navigationOffset(): Long {
  return aspect.idStart(node)
}
    

fun NodeWithAspect<out PresentableNodeAspect>.idRange(): TextRange {
  return aspect.idRange(node)
}
    

private fun PresentableNodeAspect.idStart(node: SyntaxNode): Long =
  id(node)?.startOffset ?: node.startOffset

/**
 * Without an id node the range is empty at the node start, so a node at 10..50 gives 10..10.
 */
fun PresentableNodeAspect.idRange(node: SyntaxNode): TextRange {
  val idNode = id(node)
  return TextRange(
    idNode?.startOffset ?: node.startOffset,
    idNode?.endOffset ?: node.startOffset
  )
}



fun NodeWithAspect<out PresentableNodeAspect>.canContainsPresentableChildren(): Boolean {
  return aspect.canContainsPresentableChildren(node)
}

/**
 * Folds from the end of the first lBrace child to the start of the last rBrace child, or to the
 * node end if there is none. Braces at 5..6 and 20..21 give 6..20, and an empty list means there
 * is nothing to fold.
 */
fun bracedFoldableRegions(
    node: SyntaxNode, lBrace: Any, rBrace: Any
): List<TextRange> {
  val openBrace = node.children().find { it.type == lBrace }
  if (openBrace != null) {
    val closeBrace: SyntaxNode? = node.children().findLast { it.type == rBrace }
    val end = closeBrace?.startOffset ?: node.endOffset
    if (end > openBrace.endOffset) {
      return listOf(TextRange(openBrace.endOffset, end))
    }
  }

  return emptyList()
}

fun ContributionScope.registerDefaultBlock(elementType: Any, f: () -> BaseBraceBlock) {
  nodeAspects {
    register(NodeAspectKey(NodeIndentAspect.Id, elementType), f)
    register(NodeAspectKey(FoldableNodeAspect.Id, elementType), f)
  }
}

fun AspectsRegistrar.registerDefaultBlock(elementType: Any, f: () -> BaseBraceBlock) {
  register(NodeAspectKey(NodeIndentAspect.Id, elementType), f)
  register(NodeAspectKey(FoldableNodeAspect.Id, elementType), f)
}

fun opensLine(node: SyntaxNode, text: Text): Boolean {
    val textView = text.view()
    val line = nodeStartLine(node, text).line
    return textView.lineStartOffset(line) + indentOfLine(textView, line) == node.startOffset.toInt()
  }
