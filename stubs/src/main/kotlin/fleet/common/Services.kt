// Stand-in for the host's workspace services (fleet.common.FsService, WatchService, ...): the entities through
// which the frontend reaches the file system and other services of a machine; here, of this machine.
package fleet.common

import fleet.api.ExecApi
import fleet.api.FsApi
import fleet.api.WatchApi
import fleet.common.topology.HostServiceEntity

/** The file system of a machine of the workspace. */
interface FsService : HostServiceEntity, FsApi {
  /** Whether names that differ only in case name different files. */
  val caseSensitivity: Boolean get() = !os.let { it == fleet.api.Os.Windows || it == fleet.api.Os.Macos }

  /** The home folder of the user on the machine. */
  val userHome: fleet.api.ProtocolPath? get() = fleet.api.ProtocolPath.ofOrNull(System.getProperty("user.home"), os)

  /** The roots of the machine's file system ("/", or the drives). */
  val roots: List<fleet.api.Root>
    get() = java.io.File.listRoots().mapNotNull { fleet.api.ProtocolPath.ofOrNull(it.path, os)?.root }

  companion object : HostEntityType<FsService>(FsService::class)
}

/** The file watcher of a machine of the workspace. */
interface WatchService : HostServiceEntity, WatchApi {
  companion object : HostEntityType<WatchService>(WatchService::class)
}

/** The process runner of a machine of the workspace. */
interface ExecService : HostServiceEntity, ExecApi {
  companion object : HostEntityType<ExecService>(ExecService::class)
}

/** The document service of the workspace: opens, reloads, moves and saves the documents of files. */
interface DocumentService : HostServiceEntity, fleet.api.workspace.document.DocumentApi {
  companion object : HostEntityType<DocumentService>(DocumentService::class) {
    /** The workspace's document service, once one is there. */
    suspend fun workspaceDocumentService(): fleet.api.workspace.document.DocumentApi =
      fleet.kernel.waitForNotNull { com.jetbrains.rhizomedb.byEntityType(DocumentService::class).firstOrNull() }
  }
}
