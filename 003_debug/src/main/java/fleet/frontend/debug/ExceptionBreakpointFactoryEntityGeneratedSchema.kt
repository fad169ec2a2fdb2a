/*
 * Holds the two attribute ids and acts as the entity factory, creating implementation instances
 * that read and write through them.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ExceptionBreakpointFactoryEntityGeneratedSchema(
    val debuggerIdAttr: Long,
    val factoryAttr: Long) :
  EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    ExceptionBreakpointFactoryEntityGeneratedImpl(eid, initialized, this)
}
