// Stand-in for the host's AttachService: the workspace service that connects a terminal to the process of a run
// node. This one attaches to the processes that LocalRuns started on this machine.
package fleet.common.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.kernel.change
import fleet.common.run.StandInRegistrar
import fleet.util.UID
import kotlinx.coroutines.flow.Flow

interface AttachService : LegacyEntity {
  /** The output of the node's process, from line [offset] of its history on, while [input] goes to its stdin. */
  fun attach(runNodeUid: UID, input: Flow<StdinCommand>, offset: Int): Flow<List<TerminalCommand>> =
    LocalRuns.attach(runNodeUid, input, offset)

  companion object {
    /** The service of this machine, made on first use. */
    fun singleOrNull(): AttachService? =
      byEntityType(AttachService::class).firstOrNull() ?: change { new(AttachService::class) }
  }
}

object AttachServiceGeneratedRegistrar : StandInRegistrar(AttachService::class)
