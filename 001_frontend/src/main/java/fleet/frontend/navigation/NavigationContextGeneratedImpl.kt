/*
 * Concrete entity class behind NavigationContext. Each property reads and writes the database
 * through RTget and RTset, using the attribute ids held by the schema passed in. Every entity that
 * one schema creates shares that schema instance.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.layout.TabEntity
import fleet.frontend.reporting.PerformanceReports

class NavigationContextGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: NavigationContextGeneratedSchema) :
  BaseEntity(eid, NavigationContext::class, initialized), NavigationContext {
  override var reportContext: PerformanceReports.StartupReportContext
    get() = RTget(this, entitySchema.reportContextAttr) as PerformanceReports.StartupReportContext
    set(value) = RTset(this, entitySchema.reportContextAttr, value)
  override var tab: TabEntity
    get() = RTget(this, entitySchema.tabAttr) as TabEntity
    set(value) = RTset(this, entitySchema.tabAttr, value)
}
