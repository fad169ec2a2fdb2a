/*
 * Creates a window entity within one database change and wraps each step in a named tracing span.
 * It then builds a navigation thunk for the given workspace-tree parameters, bound to the passed
 * job, and attaches the startup report context to it. That thunk becomes a tab in the new window's
 * left panel.
 */
package fleet.frontend.layout.recovery

import com.jetbrains.rhizomedb.ChangeScope

import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.addTab
import fleet.frontend.layout.createWindow
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.attachNavigationContext
import fleet.frontend.navigation.createNavigationThunk
import fleet.frontend.reporting.PerformanceReports
import fleet.tracing.span

import kotlinx.coroutines.CompletableJob

fun ChangeScope.createWindowEntity(
      workspaceTreeParams: NavigationParameters,
      reportContext: PerformanceReports.StartupReportContext,
      job: CompletableJob
  ): WindowEntity {
    val window: WindowEntity = span("create window") {
      createWindow()
    }

    span("create files tree thunk") {
      val thunk = createNavigationThunk(workspaceTreeParams, true, job)
      attachNavigationContext(thunk, reportContext)

      // The tab goes into the left panel's active tab group without taking focus or being
      // revealed.
      window.leftPanel.active.addTab(this@createWindowEntity, thunk,
        ShowOpts(shouldFocus = false, shouldReveal = false, window = window))
    }

    // the files tree starts out hidden in the recovered window
    window.leftPanel.isVisible = false

    return window
  }
