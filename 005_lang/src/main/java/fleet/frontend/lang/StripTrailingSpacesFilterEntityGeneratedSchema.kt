/*
 * Holds the two attribute ids and acts as the factory that creates entity instances bound to those
 * ids.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class StripTrailingSpacesFilterEntityGeneratedSchema(val languageIdAttr: Long, val stripTrailingSpacesFilterAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = StripTrailingSpacesFilterEntityGeneratedImpl(eid, initialized, this)
}
