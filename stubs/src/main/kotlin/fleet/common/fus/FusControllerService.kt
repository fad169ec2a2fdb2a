// Stand-in for the host's usage-statistics controller of a backend (fleet.common.fus.FusControllerService).
package fleet.common.fus

import fleet.common.HostEntityType
import fleet.common.topology.HostServiceEntity

/** A backend's usage-statistics switch: the frontend tells it whether reporting is allowed. */
interface FusControllerService : HostServiceEntity {
  suspend fun setReportingState(allowed: Boolean) {}

  companion object : HostEntityType<FusControllerService>(FusControllerService::class)
}
