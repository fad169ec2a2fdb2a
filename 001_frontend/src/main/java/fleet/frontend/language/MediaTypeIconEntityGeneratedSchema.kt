/*
 * Holds the two attribute ids and builds entity objects that use them for every property access.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class MediaTypeIconEntityGeneratedSchema(val iconAttr: Long, val mediaTypeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = MediaTypeIconEntityGeneratedImpl(eid, initialized, this)
}
