/*
 * Suggests a closing `>` after a typed `<`. The public shouldSuggestClosing finds the previous
 * non-whitespace leaf, rejects no-space comparisons, then leaves the decision to a subclass hook.
 * isTypeLikeIdentifier is a helper that hook can use.
 */
package fleet.frontend.lang

import fleet.ast.NodeAspectMap
import fleet.ast.WhitespaceNodeAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.frontend.lang.aspects.leafLeftSkipWhitespaces
import noria.model.components.editor.SuggestClosing

abstract class LAngleBraceNodeAspect(
  override val nodeType: Any,
  override val pairedNodeType: Any,
) : SimpleBraceNodeAspect {

  /**
   * Built lazily, so getAspectMap runs on first use rather than during construction.
   */
  protected val wsMap: NodeAspectMap<WhitespaceNodeAspect> by lazy { getAspectMap(WhitespaceNodeAspect.Id, WhitespaceNodeAspect::class) }


  override val symbol get() = "<"
  override val pairedSymbol get() = ">"
  override val isRight = false

  protected abstract fun shouldSuggestClosing(
    prevElement: SyntaxNode,
    offset: Long,
  ) : Boolean

  override fun shouldSuggestClosing(syntaxNode: SyntaxNode): SuggestClosing {
    // With no leaf to the left, no closing is suggested.
    val prevElement = syntaxNode.leafLeftSkipWhitespaces(wsMap) ?: return SuggestClosing.None

    // Avoid matching no-space binary operators like `a<b`
    if (prevElement.endOffset == syntaxNode.startOffset &&
      syntaxNode.sequenceRight(true).firstOrNull { it.text.isNotEmpty() }
        ?.let { Character.isJavaIdentifierPart(it.text.first()) } == true) {
      // For example, in `a<b` the leaf `a` ends exactly where `<` starts, and the first non-empty
      // text to the right starts with `b`, an identifier character, so no closing is offered.
      return SuggestClosing.None
    }

    // The subclass receives the left leaf and the brace's own start offset; only a true result
    // shows the `<`/`>` pair.
    return if (shouldSuggestClosing(prevElement, syntaxNode.startOffset)) {
      SuggestClosing.Visible(
        symbol,
        pairedSymbol
      )
    } else {
      SuggestClosing.None
    }
  }

  // Upper-case start, and for longer names at least one lower-case letter after it
  protected fun isTypeLikeIdentifier(element: SyntaxNode): Boolean {
    val chars = element.text
    if (!chars.first().isUpperCase()) return false
    if (chars.length == 1) return true
    // Examples: "T" and "Map" give true; "URL" gives false because no lower-case letter follows
    // the first.
    return chars.drop(1).any { it.isLowerCase() }
  }
}
