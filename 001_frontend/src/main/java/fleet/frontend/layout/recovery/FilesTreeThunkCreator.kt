/*
 * Inside one database change, builds a navigation thunk from the stored tree parameters, attaches
 * it to the startup report context, and adds it as a tab to the window's active left panel.
 */
package fleet.frontend.layout.recovery

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.addTab
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.attachNavigationContext
import fleet.frontend.navigation.createNavigationThunk
import fleet.frontend.reporting.PerformanceReports
import fleet.tracing.span
import kotlinx.coroutines.Job

internal class FilesTreeThunkCreator(
  private val textSearchTreeParams: NavigationParameters,
  private val reportContext: PerformanceReports.StartupReportContext,
  private val window: WindowEntity,
) : (ChangeScope) -> Unit {
  override fun invoke(change: ChangeScope) {
    // The whole creation is traced under one span.
    span("create files tree thunk") {
      // Each invocation creates a new Job with no parent for the thunk.
      createNavigationThunk(change, textSearchTreeParams, false, Job()).also { thunk ->
        change.attachNavigationContext(thunk, reportContext)
        window.leftPanel.active.addTab(
          change,
          thunk,
          ShowOpts(window = window))
      }
    }
  }
}
