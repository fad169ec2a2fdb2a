package fleet.frontend.code.rename

import fleet.kernel.change
import fleet.kernel.rete.first
import fleet.kernel.rete.query

// Suspends until the rename fold is gone, then removes its entity
internal suspend fun RenameInputFoldEntity.removeRenameFold() {
  // Waits for the first emission where the fold is missing from the editor; earlier emissions are ignored.
  query(FoldMissingCheck(this)).first(BooleanIdentity)
  RenameSessionEntity.logger.debug {
    "Rename folding was removed from editor"
  }
  change { this@removeRenameFold.delete() }
}
