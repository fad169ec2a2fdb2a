/*
 * Maps a markup interval over Long offsets to the markup data it carries, and drops the interval's
 * bounds.
 */
package fleet.frontend.run.impl.terminal.view

import andel.intervals.Interval
import noria.model.components.editor.MarkupData

internal object MarkupDataExtractor : (Interval<Long, out MarkupData>) -> MarkupData {
  override fun invoke(interval: Interval<Long, out MarkupData>): MarkupData = interval.data
}
