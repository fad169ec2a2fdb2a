package fleet.frontend.navigation

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.TabEntity
import fleet.frontend.reporting.PerformanceReports

/**
 * Links the startup report context to [tab], so that the reports of its first showing carry it.
 */
fun ChangeScope.attachNavigationContext(tab: TabEntity, reportContext: PerformanceReports.StartupReportContext): NavigationContext =
  new(NavigationContext::class) {
    this.tab = tab
    this.reportContext = reportContext
  }
