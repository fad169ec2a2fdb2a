/*
 * Merges a batch of newly found search matches into a text search session within a ChangeScope,
 * then may move the caret. Under changeIfActual, the batch's editLog is bridged to the state's
 * edit log and passed with the raw intervals to editSearchIntervals. New matches that strictly
 * overlap a stored one at their start are dropped, and the rest extend the session intervals and
 * totalCount. Once the shared caretMoved ref is true, no invocation holding that ref moves the
 * caret again.
 */
package fleet.frontend.editor

import andel.EditLog
import andel.bridge
import andel.editor.toRange
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.text.intersectsStrict
import com.jetbrains.rhizomedb.ChangeScope
import kotlin.jvm.internal.Ref
import kotlinx.collections.immutable.PersistentList
import noria.model.components.editor.TextAttributesKey

internal class ProcessOccurenceChange(
  private val searchSession: TextSearchSessionEntity,
  private val query: TextSearchQuery,
  private val moveCaret: Boolean,
  private val caretMoved: Ref.BooleanRef,
  private val editor: TextSearchEditor,
  private val initialOffset: Long,
  private val searchStartOffset: Long,
  private val editLog: EditLog,
  private val newRawIntervals: Intervals<Long, TextAttributesKey>,
  private val newIntervalsList: PersistentList<Interval<Long, TextAttributesKey>>,
) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    changeScope.changeIfActual(searchSession, query) { state ->
      val realEditLog = bridge(editLog, state.editLog)
      val intervals = editSearchIntervals(newRawIntervals, realEditLog, newIntervalsList.size.toLong())
      val (newFiltered) = intervals
      // A session with no intervals yet starts from an empty collapsed-dropping set.
      val oldIntervals = searchSession.intervals ?: Intervals.droppingCollapsed().empty()
      // Drops a new interval that strictly intersects an old one covering its start, so a match
      // found twice is added and counted once (an old one that only ends at its start, "alphaalpha", keeps none out).
      val newNewFiltered = newFiltered.query(0, Long.MAX_VALUE).filter { newInterval ->
        oldIntervals.query(newInterval.from, newInterval.from).none { it.toRange().intersectsStrict(newInterval.toRange()) }
      }.toList()
      logger.trace { "Added ${newNewFiltered.size} new occurrences" }
      // Generics are erased, so this cast is unchecked and only satisfies the parameter type of
      // addIntervals.
      @Suppress("UNCHECKED_CAST")
      searchSession.intervals = oldIntervals.addIntervals(newNewFiltered as Iterable<Interval<Long, Nothing>>)
      searchSession.totalCount += newNewFiltered.size
    }
    if (moveCaret && !caretMoved.element) {
      // A false result leaves the flag clear, so a later invocation tries again.
      caretMoved.element = changeScope.moveCaretToClosestResult(searchSession, editor, query, initialOffset, searchStartOffset)
    }
  }
}
