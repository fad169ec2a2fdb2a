/*
 * Query closure returning the highlight ranges looked up for the inlay's completion entity, or
 * null.
 */
package fleet.frontend.code.inlineCompletion

internal class InlineCompletionHighlightsQuery(private val inlay: InlineCompletionInlay) : () -> List<HighlightingRange>? {
  override operator fun invoke() = lookupInlineCompletionHighlights(inlay.completionEntity)
}
