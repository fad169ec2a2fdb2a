/*
 * Builds LocalCompletionContributorHolderGeneratedImpl entities from an entity id and initialized
 * flag, passing itself along with the contributor and identifier ids.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class LocalCompletionContributorHolderGeneratedSchema(
  val contributorAttr: Long,
  val identifierAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    LocalCompletionContributorHolderGeneratedImpl(eid, initialized, this)
}
