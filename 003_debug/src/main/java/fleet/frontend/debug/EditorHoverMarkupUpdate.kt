/*
 * Updates an editor layout's markup to the given hover intervals inside a database change, then
 * passes the same intervals to the hyperlink updater.
 */
package fleet.frontend.debug

import andel.intervals.Interval
import andel.intervals.Intervals
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.editor.EditorLayoutEntity
import noria.model.components.editor.MarkupData
import noria.model.components.editor.TextAttributesKey

internal class EditorHoverMarkupUpdate(
  private val layout: EditorLayoutEntity,
  private val intervals: List<Interval<Long, TextAttributesKey>>,
  private val hoveredHyperlinkUpdater: (List<Interval<Long, MarkupData>>) -> Unit,
) : (ChangeScope) -> Unit {
  override fun invoke(change: ChangeScope) {
    // The layout entity may have been removed before this change runs; in that case both updates
    // are skipped.
    if (layout.exists()) {
      layout.editorMarkup = layout.editorMarkup.copy(
        Intervals.fromIntervals(
          intervals
        )
      )
      hoveredHyperlinkUpdater(intervals)
    }
  }
}
