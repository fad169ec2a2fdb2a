package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Holds the attribute ids of [FoldableRegionsProviderEntity] and creates its entities.
 */
class FoldableRegionsProviderEntityGeneratedSchema(public val languageIdAttr: Long, public val providerAttr: Long) : EntityFactory {
  /**
   * Each call builds a new entity bound to this schema's attribute ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FoldableRegionsProviderEntityGeneratedImpl(eid, initialized, this)
  }
}
