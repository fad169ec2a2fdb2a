package fleet.frontend.fus.reports

import fleet.common.fus.eventLogGroup
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

internal fun ContributionScope.registerNPSEvents() {
  eventLogGroup(NPSReports::EventGroup, FusApiKind.Main)
}
