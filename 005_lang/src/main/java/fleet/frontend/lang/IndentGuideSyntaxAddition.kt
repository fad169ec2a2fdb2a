/*
 * Adds indent-guide highlighting to syntax. For a node whose type carries a NodeIndentAspect with
 * showGuide set, the returned highlighter yields one text attributes key; for any other node it
 * yields null. The key is the declaration guide style when the node or its direct parent has a
 * PresentableNodeAspect. Otherwise it is the plain guide style, which is also used when the scheme
 * lacks a declaration style. The aspect maps are read once per nodeHighlighter call and shared by
 * every node the lambda visits.
 */
package fleet.frontend.lang

import fleet.ast.AST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.document.EditorEntity
import fleet.frontend.lang.aspects.IJNodeAspect

import java.util.function.Supplier

import noria.model.editorScheme
import noria.model.components.editor.TextAttributesKey

interface IndentGuideSyntaxAddition : SyntaxAdditionEntity {

  override val priority: Int
    get() = 2

  override fun nodeHighlighter(editorEntity: EditorEntity, syntax: Supplier<AST<*>?>): List<(node: SyntaxNode) -> List<TextAttributesKey>?> {
    val declarations = getAspectMap(
      PresentableNodeAspect.Id,
      PresentableNodeAspect::class)
    // Both maps are fetched here, outside the lambda, so each node visit only does map lookups.
    val indent = getAspectMap(NodeIndentAspect.Id, NodeIndentAspect::class)
    return listOf { node: SyntaxNode ->
      // the node type may itself be the aspect; otherwise it is looked up in the aspect map
      val indentNode = ((node.type as? NodeIndentAspect) ?: indent[node.type])?.let { IJNodeAspect(node, it) }
      // A missing aspect and a false showGuide both lead to null, meaning the node gets no guide
      // highlighting.
      val showGuide = (indentNode?.aspect as? NodeIndentAspect)?.showGuide ?: false
      if (showGuide) {
        val presentable = ((node.type as? PresentableNodeAspect) ?: declarations[node.type])?.let { IJNodeAspect(node, it) }
        // Only the direct parent is checked, not further ancestors. A node with no parent gets the
        // plain guide.
        val key = if (presentable == null) {
          val parent = node.parent()
          val parentPresentableNode = parent?.run { ((type as? PresentableNodeAspect) ?: declarations[type])?.let { IJNodeAspect(this, it) } }
          if (parentPresentableNode != null) {
            editorScheme.indentGuideDeclaration ?: editorScheme.indentGuide
          } else {
            editorScheme.indentGuide
          }
        }
        else {
          editorScheme.indentGuideDeclaration ?: editorScheme.indentGuide
        }
        listOf(key)
      }
      else {
        null
      }
    }
  }
}
