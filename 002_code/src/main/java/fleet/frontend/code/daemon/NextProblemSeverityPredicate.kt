/*
 * Severity predicate that accepts every severity, so no severity is filtered out.
 */
package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi

internal object NextProblemSeverityPredicate {
    operator fun invoke(it: DaemonApi.Severity): Boolean {
        return true
    }
}
