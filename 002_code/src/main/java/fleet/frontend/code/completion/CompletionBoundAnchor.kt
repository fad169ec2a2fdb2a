package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.LocalAnchor

/** An anchor in the document that lives as long as the completion session it is bound to. */
interface CompletionBoundAnchor : LegacyEntity {
  /** Deleted with this entity, and this entity with it. */
  @CascadeDelete
  @CascadeDeleteBy
  var localAnchor: LocalAnchor

  @CascadeDeleteBy
  var sessionEntity: CompletionSessionEntity
}
