// Stand-in for the host's service that watches the project roots of a workspace (fleet.common.ProjectRootsHookService).
package fleet.common

import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity

/** The service of a provider that reports the status of its project roots (see SharedProjectRootStatusEntity.hookService). */
interface ProjectRootsHookService : ServiceEntity<ProjectRootsHookService> {
  companion object : StandInEntityType<ProjectRootsHookService>(ProjectRootsHookService::class)
}
