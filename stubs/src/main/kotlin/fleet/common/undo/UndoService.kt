// Stand-in for the host's undo service of the workspace (fleet.common.undo.UndoService): the entity through which the
// frontend reaches it, and the local one when the workspace shares none.
package fleet.common.undo

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.workspace.document.UndoApi
import fleet.common.HostEntityType
import fleet.common.topology.HostServiceEntity

interface UndoService : HostServiceEntity, UndoApi {
  companion object : HostEntityType<UndoService>(UndoService::class) {
    /** The workspace's undo service; this machine's own when the workspace shares none. */
    fun service(): UndoApi = byEntityType(UndoService::class).firstOrNull() ?: LocalUndoApi
  }
}

/** The undo service of this machine. */
object LocalUndoApi : UndoApi
