/*
 * Database entity that attaches a list of highlighting ranges to one inline completion entity.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags

internal data class InlineCompletionHighlightsEntity(override val eid: EID) : Entity {
  companion object : EntityType<InlineCompletionHighlightsEntity>(::InlineCompletionHighlightsEntity) {
    /**
     * CASCADE_DELETE_BY deletes this highlights entity when its referenced completion entity is
     * deleted, so the highlights never outlive their completion.
     */
    val completionEntity by requiredRef<InlineCompletionEntity>(RefFlags.CASCADE_DELETE_BY)
    val highlights by requiredTransient<List<HighlightingRange>>()
  }

  val completionEntity by Companion.completionEntity
  val highlights by Companion.highlights
}
