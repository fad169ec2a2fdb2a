/*
 * Keeps the two attribute ids from registration and, as the EntityFactory, creates entities that
 * all reference this same schema instance.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DocumentSyntaxProviderEntityGeneratedSchema(
  val priorityAttr: Long,
  val providerAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DocumentSyntaxProviderEntityGeneratedImpl(eid, initialized, this)
}
