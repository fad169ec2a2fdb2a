/*
 * Holds the contributor entity's attribute ids and, as its factory, builds for each entity id an
 * implementation object bound to this schema.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class InlineCompletionContributorEntityGeneratedSchema(val contributorAttr: Long,
                                                                val nameAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = InlineCompletionContributorEntityGeneratedImpl(eid, initialized, this)
}
