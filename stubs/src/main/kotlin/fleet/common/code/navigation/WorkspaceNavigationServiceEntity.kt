// Stand-in for the host's WorkspaceNavigationServiceEntity: the workspace service behind code navigation (usages,
// super and sub symbols) and its search scope.
package fleet.common.code.navigation

import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity

interface WorkspaceNavigationServiceEntity : ServiceEntity<WorkspaceNavigationServiceEntity> {
  companion object : StandInEntityType<WorkspaceNavigationServiceEntity>(WorkspaceNavigationServiceEntity::class)
}
