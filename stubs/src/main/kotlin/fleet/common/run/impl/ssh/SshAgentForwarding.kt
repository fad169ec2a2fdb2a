// Stand-in for the host's SSH agent forwarding: the entity that asks to forward the user's agent to a host,
// and the workspace service that takes the connections. Hosts of this machine need no forwarding.
package fleet.common.run.impl.ssh

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.HostId
import fleet.api.Socket
import fleet.common.run.StandInEntityType
import fleet.rpc.core.Blob
import fleet.util.UID
import kotlinx.coroutines.channels.ReceiveChannel

interface SshAgentForwardingEntity : LegacyEntity {
  @Unique
  var key: String
  var uid: UID
  var hostId: HostId
  var unixSocketHost: Entity?
  var owner: Entity?
  /** The agent's socket path on the host, once the host made one. */
  var socketPath: String?

  companion object : StandInEntityType<SshAgentForwardingEntity>(SshAgentForwardingEntity::class)
}

/** The agent's socket path on the host, if the host made one. */
fun SshAgentForwardingEntity.path(): String? = socketPath

interface SshAgentService : LegacyEntity {
  /** Takes the connections to the forwarded agent of [forwardingUid]; nothing connects on this machine. */
  suspend fun attachSshAgent(connections: ReceiveChannel<Socket<Blob>>, forwardingUid: UID) {}

  companion object : StandInEntityType<SshAgentService>(SshAgentService::class)
}
