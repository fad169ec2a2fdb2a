/*
 * Reports smart-mode startup performance events for sessions that were recovered automatically. A
 * worker captures the report context once. Only for Automatic recovery does it query the current
 * workspace, keep it while smart mode is enabled and its initiation type was not changed by the
 * user, and map it to the smart-mode state. Each collected state is reported with the captured
 * start type and running ship count. The private helper derives a recovery type from the coroutine
 * context's start reason.
 */
package fleet.frontend.reporting

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.SmartModeInitiationTypeEntity
import fleet.common.currentWorkspace
import fleet.common.fus.eventLogGroup
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.dock.connectors.LocalWorkspaceParams
import fleet.dock.connectors.fus.FusApiKind
import fleet.dock.connectors.startReason
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.filter
import fleet.kernel.rete.filterNotNull
import fleet.kernel.rete.map
import fleet.kernel.rete.query

import kotlin.coroutines.CoroutineContext

fun ContributionScope.registerPerformanceEvents() {
  eventLogGroup(PerformanceReports::eventGroup, FusApiKind.Main)

  worker {
    val reportContext = PerformanceReports.captureContext()
    if (reportContext.recoveryType == PerformanceReports.RecoveryType.Automatic) {
      query { currentWorkspace() }
        .filterNotNull()
        .filter { workspace ->
          workspace.smartModeEnabled && run {
            // At most one initiation type entity may refer to the workspace; more than one is an error.
            val prop = SmartModeInitiationTypeEntity::workspace
            var single: Any? = null
            var found = false
            // The found flag, not a null check on single, marks a match, so a second matching
            // entity makes require throw IllegalArgumentException; with no match single stays null
            // and the filter rejects the workspace.
            for (element in lookupImpl(DbContext.threadBound.impl, prop, workspace, SmartModeInitiationTypeEntity::class)) {
              require(!found) {
                "Collection contains more than one matching element: $single, $element  searched prop $prop and value $workspace"
              }
              single = element
              found = true
            }
            (single as SmartModeInitiationTypeEntity?)?.smartModeInitiationType?.changedByUser == false
          }
        }
        .map {
          smartModeState()
        }
        .asValuesFlow()
        .collect { state ->
          if (state == SmartModeState.STARTING) {
            PerformanceReports.reportOnce(
              PerformanceReports.EventType.SmartModeStarting,
              reportContext.startType,
              reportContext.runningShipsCount,
            )
          }
          else if (state in setOf(SmartModeState.RUNNING, SmartModeState.IDLE)) {
            PerformanceReports.reportOnce(
              PerformanceReports.EventType.SmartModeStarted,
              reportContext.startType,
              reportContext.runningShipsCount,
            )
          }
        }
    }
  }
}

private fun CoroutineContext.recoveryType(): PerformanceReports.RecoveryType {
  val reason: LocalWorkspaceParams.ShipStartReason? = this[startReason]?.value
  // A missing start reason or a null fullyAutomatic flag is not equal to true, so it yields
  // Manual.
  val isFullyAutomatic = reason?.fullyAutomatic == true
  return if (isFullyAutomatic) PerformanceReports.RecoveryType.Automatic
  else PerformanceReports.RecoveryType.Manual
}
