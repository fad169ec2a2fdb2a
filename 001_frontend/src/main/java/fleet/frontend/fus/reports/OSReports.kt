/*
 * Registers the OS event group on the main reporting API, then the OSReporter state reporter.
 */
package fleet.frontend.fus.reports

import fleet.common.fus.eventLogGroup
import fleet.common.fus.stateReporter
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

internal fun ContributionScope.registerOsEvents() {
  eventLogGroup(OSReports::EnvGroup, FusApiKind.Main)
  stateReporter(::OSReporter)
}
