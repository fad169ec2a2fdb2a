package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Holds the attribute ids of [FrontendMarkupEntity] and creates its entities.
 */
class FrontendMarkupEntityGeneratedSchema(public val highlighterAttr: Long, public val languageIdAttr: Long) : EntityFactory {
  /**
   * Each call builds a new entity bound to this schema's attribute ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FrontendMarkupEntityGeneratedImpl(eid, initialized, this)
  }
}
