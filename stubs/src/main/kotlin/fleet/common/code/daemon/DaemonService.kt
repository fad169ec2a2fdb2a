// Stand-in for the host's code analysis daemon of the workspace, and the daemon settings that a user shares for
// a document.
package fleet.common.code.daemon

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.DocumentEntity
import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity
import fleet.protocol.code.daemon.DaemonApi

interface DaemonService : ServiceEntity<DaemonApi>, DaemonApi {
  companion object : StandInEntityType<DaemonService>(DaemonService::class)
}

interface SharedDaemonSettings : LegacyEntity {
  var document: DocumentEntity
  var user: Entity?
  var settings: Map<String, String>

  companion object : StandInEntityType<SharedDaemonSettings>(SharedDaemonSettings::class)
}
