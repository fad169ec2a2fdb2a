/*
 * A function object that returns the Long id of a markup-data interval.
 */
package fleet.frontend.editor

import andel.intervals.Interval
import noria.model.components.editor.MarkupData

private object SearchIntervalId: (Interval<Long, MarkupData>)-> Long {
  override fun invoke(interval: Interval<Long, MarkupData>): Long {
    return interval.id
  }
}
