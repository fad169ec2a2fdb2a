package fleet.frontend.fus

import fleet.common.fus.FusRegistry
import fleet.common.fus.StateReporterType
import fleet.common.fus.eventLogGroup
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.util.logging.KLoggers

private val logger = KLoggers.logger(WorkspaceUIReports::class)

/** Registers the group of the UI component events (clicks on buttons, tabs and other components). */
fun ContributionScope.initializeNoriaAnalytics() {
  eventLogGroup(WorkspaceUIReports::eventGroup, FusApiKind.Main)
}

/** Runs the registered state reporters of the workspace (project) once, when the frontend starts. */
fun ContributionScope.initializeFleetWorkspaceAnalytics() {
  worker("initializeFleetWorkspaceAnalytics") {
    runStateReporters(StateReporterType.project)
  }
}

/** Runs the registered state reporters of the application once, when the frontend starts. */
fun ContributionScope.setupReporting() {
  worker("setupReporting") {
    runStateReporters(StateReporterType.application)
  }
}

/** The launcher (dock) reports its own events; this frontend adds none to them. */
fun ContributionScope.registerDockEvents() {
}

private suspend fun runStateReporters(type: StateReporterType) {
  for (reporter in FusRegistry.stateReporters.map { it() }.filter { it.type == type }) {
    try {
      reporter.report()
    }
    catch (e: kotlinx.coroutines.CancellationException) {
      throw e
    }
    catch (e: Exception) {
      logger.warn(e, "state reporter ${reporter::class.simpleName} failed")
    }
  }
}
