/*
 * Holds the attribute ids of MultiRootParserEntity and, as its EntityFactory, builds the entity
 * object for an id. It passes itself in so the object can resolve its attributes.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class MultiRootParserEntityGeneratedSchema(val languageIdAttr: Long, val parserAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = MultiRootParserEntityGeneratedImpl(eid,
                                                                                                   initialized,
                                                                                                   this)
}
