/*
 * Treats each incoming value as a set of fold intervals and forwards it only if the set holds at
 * least one interval.
 */
package fleet.frontend.code.highlighting

import andel.intervals.Interval
import andel.lines.Fold
import kotlinx.coroutines.flow.FlowCollector

// Passes on only non-empty sets.
internal class ManuallyRemovedFoldingsFilterCollector<T>(
    private val downstream: FlowCollector<Set<Interval<Long, Fold>>>
) : FlowCollector<T> {

  override suspend fun emit(
      value: T
  ) {
    // This cast checks only that the value is a Set, because element types are erased at runtime.
    val it = value as Set<Interval<Long, Fold>>
    if (it.isNotEmpty()) {
      downstream.emit(value as Set<Interval<Long, Fold>>)
    }
  }
}
