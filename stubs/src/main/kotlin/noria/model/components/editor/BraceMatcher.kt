// Stand-in for the host's brace matcher: finds the pair of braces around an offset in a syntax tree.
package noria.model.components.editor

import andel.text.TextRange
import fleet.util.CancellationToken

interface BraceMatcher<in T> {
  /** The ranges of the braces that enclose [offset] (or touch it, when [includeTouching]); none by default. */
  fun findBraces(ast: T, offset: Long, includeTouching: Boolean, cancellationToken: CancellationToken): List<TextRange> = emptyList()
}
