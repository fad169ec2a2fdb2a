/*
 * Factory that keeps the contributor attribute id and gives each created entity a reference to
 * itself.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DocumentMetaContributorEntityGeneratedSchema(val contributorAttr: Long): EntityFactory { 
  override fun create(eid: Int, initialized: Boolean): Entity {
    return DocumentMetaContributorEntityGeneratedImpl(eid, initialized, this)
  }
}
