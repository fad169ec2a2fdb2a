/*
 * Turns a collection of daemon diagnostic postline intervals into an Iterable for plain iteration.
 */
package fleet.frontend.code.daemon

import andel.intervals.Interval
import andel.intervals.Intervals

internal object PostlineIntervalsToIterable {
    operator fun invoke(it: Intervals<Long, DaemonDiagnosticsPostline>): Iterable<Interval<Long, DaemonDiagnosticsPostline>> {
        return it.asIterable()
    }
}
