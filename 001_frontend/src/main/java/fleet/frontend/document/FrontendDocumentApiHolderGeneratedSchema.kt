/*
 * Stores the api attribute id and creates each FrontendDocumentApiHolder entity as a
 * FrontendDocumentApiHolderGeneratedImpl bound to this schema.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FrontendDocumentApiHolderGeneratedSchema(
  val apiAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = FrontendDocumentApiHolderGeneratedImpl(eid, initialized, this)
}
