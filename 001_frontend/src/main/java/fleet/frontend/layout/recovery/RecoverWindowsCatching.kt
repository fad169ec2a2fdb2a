/*
 * Recovers each saved window in its own launched coroutine, each running a separate change under a
 * tracing span, and logs an error when catching reports a failure.
 */
package fleet.frontend.layout.recovery

import fleet.frontend.reporting.PerformanceReports
import fleet.kernel.change
import fleet.tracing.span
import fleet.util.async.catching
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.recoverWindowsCatching(
  windows: List<WindowEntityData>,
  reportContext: PerformanceReports.StartupReportContext,
): Result<Unit> =
  catching {
    windows.forEach { window ->
      launch {
        // This Job is a child of the launched coroutine, so that coroutine cannot finish until
        // this Job is completed after the change.
        val job = Job(coroutineContext.job)
        change {
          span("recover window") {
            recoverWindow(job, window, reportContext)
          }
        }
        job.complete()
      }
    }
  }.onFailure {
    LayoutRecovery.logger.error(it, "failed to recover layout, creating a new one")
  }
