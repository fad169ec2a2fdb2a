// Stand-in for the host's fleet.protocol.code.rename: a rename session on the workspace service and the symbols it
// may rename.
package fleet.protocol.code.rename

import fleet.api.Location
import fleet.api.RpcResult
import fleet.api.SourcePosition
import fleet.api.codeinsight.GlobalDiff
import fleet.api.codeinsight.ProtocolIcon
import fleet.protocol.code.navigation.SymbolDefinition
import fleet.util.UID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** A symbol that may be renamed: its declaration. */
data class RenameTarget(val id: UID, val declaration: SymbolDefinition, val icon: ProtocolIcon? = null)

/** A place that a rename changes. */
data class RenamedUsage(val location: Location)

/**
 * A rename on the workspace's service. This machine serves no rename: a session of its own finds no targets and no
 * usages; a workspace service that renames answers through its own session (a subclass).
 */
open class RenameSession(val id: UID) {
  /** The symbols at [position] that may be renamed (with [invokeOnUsages], also from a usage). */
  open suspend fun getRenameTargets(position: SourcePosition, invokeOnUsages: Boolean): RpcResult<List<RenameTarget>, String> =
    RpcResult.success(emptyList())

  open fun getRenamedUsages(targetId: UID): Flow<RenamedUsage> = emptyFlow()

  /** Renames the target to [newName]: the edits of each document. */
  open suspend fun rename(targetId: UID, newName: String): GlobalDiff = GlobalDiff(emptyMap())

  open suspend fun clientDispose() {}
}
