/*
 * Database entity that links a navigation to its tab and its startup performance report context;
 * the tab reference carries @CascadeDeleteBy.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.reporting.PerformanceReports

interface NavigationContext: LegacyEntity {
  var reportContext: PerformanceReports.StartupReportContext

  @CascadeDeleteBy
  var tab: TabEntity
}
