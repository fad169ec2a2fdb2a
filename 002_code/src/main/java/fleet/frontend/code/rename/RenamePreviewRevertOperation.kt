/*
 * Declares a database entity that pairs a rename session with one versioned operation per
 * document.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.workspace.document.VersionedOperation
import fleet.common.document.DocumentEntity

interface RenamePreviewRevertOperation : LegacyEntity {
  /**
   * Matches the cascading flag the registrar sets on session.
   */
  @CascadeDeleteBy
  var session: RenameNewSessionEntity

  var operationPerDoc: Map<DocumentEntity, VersionedOperation>
}
