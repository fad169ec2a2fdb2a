/*
 * Runs a quick fix through fetchApplyQuickFix with its flag set to false. A failure is recorded as
 * an error inside a change block, and a success records the response there.
 */
package fleet.frontend.code.daemon.ui

import fleet.kernel.change
import fleet.protocol.code.daemon.DaemonApi

import java.util.concurrent.CancellationException

suspend fun fetchInsertionForQuickFix(
  daemonFix: DaemonFix,
  preselectedDialogs: List<DaemonApi.DialogInfo>?,
  state: AltEnterEntity
) {
  val fix = daemonFix.quickFix
  kotlin.runCatching {
    // A null preselectedDialogs becomes an empty list for the request, but both change functions
    // still receive the original nullable value.
    fetchApplyQuickFix(daemonFix, false, preselectedDialogs ?: emptyList(), state)
  }
    .onFailure {
      // runCatching also catches cancellation. Cancellation is only logged at debug level and
      // leaves the state untouched.
      if (it is CancellationException) {
        if (log.isDebugEnabled) {
          log.debug("Quickfix='${fix.name}': cancelled. Caused by $it")
        }
      }
      else {
        log.error(it)
        change { quickFixErrorChange(state, daemonFix, preselectedDialogs, it) }
      }
    }
    .onSuccess { result ->
      if (log.isDebugEnabled) {
        log.debug("Quickfix='${fix.name}': got result. side-effects skipped: ${result.hasPendingSideEffects}; dialogs=${result.dialogs}; actions=${result.actions};")
      }
      change { quickFixResponseChange(state, daemonFix, result, preselectedDialogs) }
    }
}
