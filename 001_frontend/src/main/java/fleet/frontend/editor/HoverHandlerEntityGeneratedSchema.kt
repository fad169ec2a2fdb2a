/*
 * Holds the handler attribute id and creates each entity bound to this schema for its lookups.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class HoverHandlerEntityGeneratedSchema(val handlerAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return HoverHandlerEntityGeneratedImpl(eid, initialized, this)
  }
}
