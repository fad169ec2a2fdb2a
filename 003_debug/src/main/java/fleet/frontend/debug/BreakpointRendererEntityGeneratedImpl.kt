/*
 * Stores a BreakpointRendererEntity in the database instead of in fields. Both properties read and
 * write attributes whose ids come from the shared generated schema.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.protocol.debug.BreakpointType

class BreakpointRendererEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: BreakpointRendererEntityGeneratedSchema) : BreakpointRendererEntity, BaseEntity(eid, BreakpointRendererEntity::class, initialized) {
  val entitySchema: BreakpointRendererEntityGeneratedSchema = entitySchema
  override var breakpointType: BreakpointType
    get() = (this as Entity).RTget(entitySchema.breakpointTypeAttr) as BreakpointType
    set(value) {
      (this as Entity).RTset(entitySchema.breakpointTypeAttr, value)
    }
  /**
   * Because generic types are erased, this cast only checks that the value is a zero-argument
   * function. A wrong return type shows up later, when the factory's result is used.
   */
  override var rendererFactory: () -> BreakpointRenderer
    get() = (this as Entity).RTget(entitySchema.rendererFactoryAttr) as () -> BreakpointRenderer
    set(value) {
      (this as Entity).RTset(entitySchema.rendererFactoryAttr, value)
    }
}
