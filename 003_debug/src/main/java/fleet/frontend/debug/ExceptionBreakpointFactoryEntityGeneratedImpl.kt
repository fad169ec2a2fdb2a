/*
 * Implements the factory entity by storing each property in the database. Getters read with RTget
 * and setters write with RTset, using the attribute ids held by the schema instance passed in.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.protocol.debug.DebuggerId
import fleet.protocol.debug.ExceptionBreakpoint

class ExceptionBreakpointFactoryEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: ExceptionBreakpointFactoryEntityGeneratedSchema) :
  BaseEntity(eid, ExceptionBreakpointFactoryEntity::class, initialized),
  ExceptionBreakpointFactoryEntity {
  override var debuggerId: DebuggerId
    get() = RTget(this, entitySchema.debuggerIdAttr) as DebuggerId
    set(value) {
      RTset(this, entitySchema.debuggerIdAttr, value)
    }
  override var factory: (String) -> ExceptionBreakpoint
    get() = RTget(this, entitySchema.factoryAttr) as (String) -> ExceptionBreakpoint
    set(value) {
      RTset(this, entitySchema.factoryAttr, value)
    }
}
