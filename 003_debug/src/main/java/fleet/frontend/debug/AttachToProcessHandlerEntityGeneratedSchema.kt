/*
 * Holds the two attribute ids that the entity's properties read and write, and creates entities
 * that all share this one schema instance.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class AttachToProcessHandlerEntityGeneratedSchema(debuggerIdAttr: Long, handlerAttr: Long) : EntityFactory {
  val debuggerIdAttr: Long = debuggerIdAttr
  val handlerAttr: Long = handlerAttr
  override fun create(eid: Int, initialized: Boolean): Entity {
    return AttachToProcessHandlerEntityGeneratedImpl(eid, initialized, this)
  }
}
