/*
 * Holds the two attribute ids found at registration and builds PresentableNodeAspectProviderEntity
 * instances that share this one schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PresentableNodeAspectProviderEntityGeneratedSchema(
    val languageIdAttr: Long,
    val providerAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return PresentableNodeAspectProviderEntityGeneratedImpl(eid, initialized, this)
  }
}
