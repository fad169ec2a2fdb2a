// Stand-in for the host's shared record that a host of the workspace runs under x86 emulation (fleet.common.workspace).
package fleet.common.workspace

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.HostId
import fleet.common.HostEntityType
import fleet.kernel.SharedEntity

/** One host found running under emulation, with the name of the program that runs there. */
interface RosettaEmulationEntity : LegacyEntity, SharedEntity {
  var hostId: HostId
  var presentableName: String

  companion object : HostEntityType<RosettaEmulationEntity>(RosettaEmulationEntity::class)
}
