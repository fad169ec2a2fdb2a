// Stand-in for the host's text search service of a machine (fleet.common.FindService).
package fleet.common

import fleet.common.topology.HostServiceEntity

/** The service that searches the files of the projects a machine holds. */
interface FindService : HostServiceEntity {
  companion object : HostEntityType<FindService>(FindService::class)
}
