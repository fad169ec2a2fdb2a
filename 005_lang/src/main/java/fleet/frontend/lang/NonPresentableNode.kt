/*
 * Fallback aspect for nodes with nothing to show: it gives no id node, no text, and the error
 * icon.
 */
package fleet.frontend.lang

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.icons.IconKeys
import noria.model.ThemeKey

object NonPresentableNode : PresentableNodeAspect {
  override fun id(node: SyntaxNode): SyntaxNode? = null

  override fun presentation(node: SyntaxNode): String? = null

  override fun icon(node: SyntaxNode): ThemeKey<String> {
    return IconKeys.error
  }
}
