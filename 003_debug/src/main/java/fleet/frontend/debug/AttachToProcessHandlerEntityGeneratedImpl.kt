/*
 * Stores an AttachToProcessHandlerEntity in the database instead of in fields. Each property reads
 * or writes the attribute whose id is held by the shared generated schema, so an instance keeps
 * only its eid and a schema reference.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.protocol.debug.DebuggerId

class AttachToProcessHandlerEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: AttachToProcessHandlerEntityGeneratedSchema) : AttachToProcessHandlerEntity, BaseEntity(eid, AttachToProcessHandlerEntity::class, initialized) {
  val entitySchema: AttachToProcessHandlerEntityGeneratedSchema = entitySchema
  /**
   * The getter casts whatever RTget returns, so a null or wrongly typed stored value throws at the
   * cast.
   */
  override var debuggerId: DebuggerId
    get() = (this as Entity).RTget(entitySchema.debuggerIdAttr) as DebuggerId
    set(value) {
      (this as Entity).RTset(entitySchema.debuggerIdAttr, value)
    }
  override var handler: AttachToProcessHandler
    get() = (this as Entity).RTget(entitySchema.handlerAttr) as AttachToProcessHandler
    set(value) {
      (this as Entity).RTset(entitySchema.handlerAttr, value)
    }
}
