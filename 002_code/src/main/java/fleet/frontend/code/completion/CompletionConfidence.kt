/*
 * Lets a component decide from an offset and syntax tree whether to skip the completion popup.
 */
package fleet.frontend.code.completion

import fleet.com.jetbrains.lang.syntax.SyntaxNode

interface CompletionConfidence {
  fun shouldSkipCompletionPopup(offset: Long, astRoot: SyntaxNode): Boolean
}
