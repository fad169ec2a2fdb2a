/*
 * Factory that creates entity instances and passes itself along so they can find the actionId
 * attribute id.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class KeyBoundableActionEntityGeneratedSchema(val actionIdAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return KeyBoundableActionEntityGeneratedImpl(eid, initialized, this)
  }
}
