/*
 * Turns the latest highlight ranges into shreds: with no ranges the plain suggestion is shown,
 * otherwise the shreds track the inlay offset within the completion entity.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.withEntities

import noria.StateCell

internal class HighlightsCollector(private val highlightingShreds: StateCell<List<HighlightingShred>>,
                                   private val inlay: InlineCompletionInlay,
                                   private val suggestion: String,
                                   private val editor: EditorEntity) {

  suspend operator fun invoke(highlights: List<HighlightingRange>?) {
    // With no ranges, SuggestionShreds replaces the cell with a single shred of the whole
    // suggestion.
    if (highlights == null) {
      highlightingShreds.update(SuggestionShreds(suggestion))
    }
    else {
      withEntities(inlay.completionEntity) {
        HighlightShredsCollector(editor, inlay, suggestion, highlights, highlightingShreds).invoke()
      }
    }
  }
}
