/*
 * Holds the provider attribute id and creates VcsStatusProviderEntityGeneratedImpl entities,
 * handing each one this schema.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class VcsStatusProviderEntityGeneratedSchema(val providerAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return VcsStatusProviderEntityGeneratedImpl(eid, initialized, this)
  }
}
