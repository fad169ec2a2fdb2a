// Stand-in for the host's workspace backend on this machine (fleet.common.workspace): this machine as a host of the
// workspace, with the file system, file watcher and process runner it serves (this machine's own, through java.nio
// and its processes), and the folders that the workspace opens.
package fleet.common.workspace

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.common.ExecService
import fleet.common.FsService
import fleet.common.WatchService
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.topology.HostEntity
import fleet.common.topology.service
import fleet.kernel.shared

/**
 * Makes this machine a host of the workspace under [hostId]: its entity and the file-system, watcher and process
 * services it serves (those that are there already stay), shared with the workspace as a workspace's services are.
 */
fun ChangeScope.serveThisMachine(hostId: HostId): HostEntity {
  val host = byEntityType(HostEntity::class).firstOrNull { it.hostId == hostId }
             ?: new(HostEntity::class) { this.hostId = hostId }
  shared {
    if (service(hostId, FsService::class) == null) new(FsService::class) { this.host = host }
    if (service(hostId, WatchService::class) == null) new(WatchService::class) { this.host = host }
    if (service(hostId, ExecService::class) == null) new(ExecService::class) { this.host = host }
  }
  return host
}

/** Opens the folder [folder] as a root of the workspace; a folder that is open already is not opened twice. */
fun ChangeScope.openWorkspaceRoot(folder: FileAddress): SharedWorkspaceRootEntity =
  SharedWorkspaceRootEntity.all().firstOrNull { it.dirAddress == folder }
  ?: SharedWorkspaceRootEntity.new { it[SharedWorkspaceRootEntity.dirAddressAttr] = folder }
