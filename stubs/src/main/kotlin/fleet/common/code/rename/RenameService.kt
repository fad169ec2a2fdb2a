// Stand-in for the host's RenameService: a workspace service that opens rename sessions.
package fleet.common.code.rename

import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity
import fleet.protocol.code.rename.RenameSession

interface RenameService : ServiceEntity<RenameService> {
  suspend fun createRenameSession(): RenameSession

  companion object : StandInEntityType<RenameService>(RenameService::class)
}
