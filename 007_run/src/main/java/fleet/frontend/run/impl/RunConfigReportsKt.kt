/*
 * Registers both RunConfigReports event groups under FusApiKind.Main and installs
 * RunConfigsReporter, through its constructor reference, as a state reporter.
 */
@file:JvmName("RunConfigReportsKt")

package fleet.frontend.run.impl

import fleet.common.fus.eventLogGroup
import fleet.common.fus.stateReporter
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.registerRunEvents() {
  eventLogGroup(RunConfigReports::StateEventGroup, FusApiKind.Main)
  eventLogGroup(RunConfigReports::CounterEventGroup, FusApiKind.Main)
  stateReporter(::RunConfigsReporter)
}
