package fleet.frontend.lang

import fleet.com.jetbrains.lang.syntax.SyntaxNode

/**
 * Says which syntax nodes of a language count as units: what selection expansion steps through and
 * what indent and context lookups may stop at.
 */
interface LanguageSelection {
  fun isSelectable(node: SyntaxNode): Boolean
}

/**
 * The default: every node that covers some text and is not whitespace only.
 */
class ASTSelection : LanguageSelection {
  override fun isSelectable(node: SyntaxNode): Boolean =
    node.endOffset > node.startOffset && node.text.isNotBlank()
}
