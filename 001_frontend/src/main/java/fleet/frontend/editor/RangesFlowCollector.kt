/*
 * Coalesces incoming ranges, each cast to LongRange: a range wider than threshold goes to
 * emitSplitByThreshold, and a shorter one extends the pending range in last, which is emitted and
 * replaced once the combined span would reach threshold.
 */
package fleet.frontend.editor

import kotlin.jvm.internal.Ref
import kotlin.ranges.LongRange

import kotlinx.coroutines.flow.FlowCollector

class RangesFlowCollector<T>(
    private val collector: FlowCollector<LongRange>,
    private val threshold: Long,
    private val last: Ref.ObjectRef<LongRange>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val next = value as LongRange
        if (next.last - next.first > threshold) {
            collector.emitSplitByThreshold(threshold, next)
        } else {
            // A first value of -1 means no range is pending yet
            if (last.element.first == -1L) {
                last.element = next
            } else if (next.last - last.element.first < threshold) {
                last.element = last.element.first..next.last
            } else {
                collector.emit(last.element)
                last.element = next
            }

        }
    }
}
