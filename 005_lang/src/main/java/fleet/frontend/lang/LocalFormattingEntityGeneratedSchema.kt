/*
 * Holds the attribute ids of LocalFormattingEntity and, as its EntityFactory, builds the entity
 * object for an id. It passes itself in so the object can resolve its attributes.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class LocalFormattingEntityGeneratedSchema(val formatterAttr: Long, val languageIdAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = LocalFormattingEntityGeneratedImpl(eid,
                                                                                                   initialized,
                                                                                                   this)
}
