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
import fleet.common.code.serveCodeServices
import fleet.common.run.impl.openWithRunServices
import fleet.common.run.impl.serveRunServices
import fleet.api.ProjectRootId
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.Tag
import fleet.common.topology.HostEntity
import fleet.common.topology.service
import fleet.kernel.shared

/**
 * Makes this machine a host of the workspace under [hostId]: its entity and the file-system, watcher and process
 * services it serves, and its code and run services (serveCodeServices, serveRunServices); those that are there already stay, shared with the
 * workspace as a workspace's services are.
 */
fun ChangeScope.serveThisMachine(hostId: HostId): HostEntity {
  val host = byEntityType(HostEntity::class).firstOrNull { it.hostId == hostId }
             ?: new(HostEntity::class) { this.hostId = hostId }
  shared {
    if (service(hostId, FsService::class) == null) new(FsService::class) { this.host = host }
    if (service(hostId, WatchService::class) == null) new(WatchService::class) { this.host = host }
    if (service(hostId, ExecService::class) == null) new(ExecService::class) { this.host = host }
  }
  serveCodeServices()
  serveRunServices()
  return host
}

/** Opens the folder [folder] as a root of the workspace; a folder that is open already is not opened twice. */
fun ChangeScope.openWorkspaceRoot(folder: FileAddress): SharedWorkspaceRootEntity =
  SharedWorkspaceRootEntity.all().firstOrNull { it.dirAddress == folder }
  ?: SharedWorkspaceRootEntity.new { it[SharedWorkspaceRootEntity.dirAddressAttr] = folder }

/**
 * Reports [folder] as a project of the workspace, of the plain "directory" kind that a backend gives a folder with no
 * build system it knows (Run & Debug lists the run files of projects), opened by the run task collector; a folder
 * reported already is not reported twice.
 */
fun ChangeScope.reportDirectoryProject(folder: FileAddress): SharedProjectRootEntity =
  SharedProjectRootEntity.all().firstOrNull { it.fileAddress == folder }
  ?: SharedProjectRootEntity.new {
    it[SharedProjectRootEntity.idAttr] = ProjectRootId(folder.path.toString())
    it[SharedProjectRootEntity.fileAddressAttr] = folder
    it[SharedProjectRootEntity.tagAttr] = Tag("directory", folder)
    it[SharedProjectRootEntity.isActiveAttr] = true
    it[SharedProjectRootEntity.configuratorsAttr] = emptySet()
  }.also { openWithRunServices(it) }
