/*
 * Shred update used when highlighting is off: it ignores the current list and returns one shred
 * from HighlightingShred.empty.
 */
package fleet.frontend.code.inlineCompletion

internal class NestedSuggestionShreds(private val suggestion: String) : ((List<HighlightingShred>) -> List<HighlightingShred>) {
  override fun invoke(it: List<HighlightingShred>): List<HighlightingShred> {
    return listOf(HighlightingShred.empty(suggestion))
  }
}
