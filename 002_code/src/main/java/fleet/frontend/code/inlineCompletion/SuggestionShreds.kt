/*
 * Shred update used when there are no highlight ranges: it drops the old list for a single
 * HighlightingShred.empty shred.
 */
package fleet.frontend.code.inlineCompletion

internal class SuggestionShreds(private val suggestion: String) : ((List<HighlightingShred>) -> List<HighlightingShred>) {
  override fun invoke(it: List<HighlightingShred>): List<HighlightingShred> {
    return listOf(HighlightingShred.empty(suggestion))
  }
}
