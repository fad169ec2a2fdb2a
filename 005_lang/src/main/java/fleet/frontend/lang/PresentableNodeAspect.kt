/*
 * Describes how a syntax node is presented: its identifying node, its text, its icon, and its role
 * in the file structure. By default, the name is at most the first 300 characters of the id node's
 * text, and null when there is no id node.
 */
package fleet.frontend.lang

import fleet.ast.NodeAspect
import fleet.ast.NodeAspectId
import fleet.com.jetbrains.lang.syntax.SyntaxNode

import noria.model.ThemeKey

interface PresentableNodeAspect : NodeAspect {
  fun id(node: SyntaxNode): SyntaxNode?

  fun presentation(node: SyntaxNode): String?

  fun name(node: SyntaxNode): String? =
    id(node)
      ?.text
      ?.take(300)
      ?.toString()

  fun icon(node: SyntaxNode): ThemeKey<String>

  fun canContainsPresentableChildren(node: SyntaxNode): Boolean = false

  fun isFileStructureElement(node: SyntaxNode): Boolean = true

  /**
   * The companion object is the key under which this aspect is identified.
   */
  companion object Id : NodeAspectId<PresentableNodeAspect>
}
