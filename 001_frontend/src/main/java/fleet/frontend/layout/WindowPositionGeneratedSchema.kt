/*
 * Stores the six WindowPosition attribute ids and, as an EntityFactory, creates each entity as a
 * WindowPositionGeneratedImpl that receives this schema.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class WindowPositionGeneratedSchema(val fullScreenAttr: Long, val maximizedAttr: Long, val screenIdAttr: Long, val screenRelativePositionAttr: Long, val sizeAttr: Long, val windowAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return WindowPositionGeneratedImpl(eid, initialized, this)
  }
}
