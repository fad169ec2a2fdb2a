/*
 * Asks the rename session for the rename targets at a source position, passing along the session
 * entity's invokeOnUsages flag; the result holds either a target list or an error string.
 */
package fleet.frontend.code.rename

import fleet.api.RpcResult
import fleet.api.SourcePosition
import fleet.protocol.code.rename.RenameSession
import fleet.protocol.code.rename.RenameTarget

private class RenameTargetsLookup(
  private val createdSession: RenameSession,
  private val locationAtRangeMarker: SourcePosition,
  private val sessionEntity: RenameNewSessionEntity
) {
  suspend fun findTargets(): RpcResult<List<RenameTarget>, String> =
    createdSession.getRenameTargets(
      locationAtRangeMarker,
      sessionEntity.invokeOnUsages
    )
}

/**
 * Extension entry point that builds the lookup and returns its RPC result unchanged.
 */
internal suspend fun RenameSession.renameInIndexingDialog(
  locationAtRangeMarker: SourcePosition,
  sessionEntity: RenameNewSessionEntity,
): RpcResult<List<RenameTarget>, String> = RenameTargetsLookup(this, locationAtRangeMarker, sessionEntity).findTargets()
