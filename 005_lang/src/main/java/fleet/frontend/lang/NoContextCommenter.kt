/*
 * Supplies a ContextCommenter that ignores the given syntax leaf and always returns the one
 * wrapped commenter.
 */
package fleet.frontend.lang

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.commenter.Commenter
import fleet.frontend.lang.commenter.ContextCommenter

data class NoContextCommenter(internal val commenter: Commenter<*>) : ContextCommenter {
  override fun getCommenter(leaf: SyntaxNode): Commenter<*> = commenter
}
