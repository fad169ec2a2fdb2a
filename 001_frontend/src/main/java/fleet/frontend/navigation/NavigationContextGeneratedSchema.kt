/*
 * Entity factory holding the two attribute ids; create builds a NavigationContextGeneratedImpl
 * that reads and writes through this schema.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class NavigationContextGeneratedSchema(val reportContextAttr:Long, val tabAttr:Long): EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return NavigationContextGeneratedImpl(eid, initialized, this)
  }
}
