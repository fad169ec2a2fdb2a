/*
 * Implements the entity's three properties by reading and writing database attributes through
 * RTget and RTset. The attribute ids come from the shared TerminalContextEntityGeneratedSchema.
 * Each getter casts the stored value to the property's declared type.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.run.api.RunNodeEntity

class TerminalContextEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: TerminalContextEntityGeneratedSchema) : BaseEntity(eid, TerminalContextEntity::class, initialized), TerminalContextEntity {
  override var context: TerminalContext
    get() {
      return RTget(this, entitySchema.contextAttr) as TerminalContext
    }
    set(value) {
      RTset(this, entitySchema.contextAttr, value)
    }

  override var isImmutable: Boolean
    get() {
      return RTget(this, entitySchema.isImmutableAttr) as Boolean
    }
    set(value) {
      RTset(this, entitySchema.isImmutableAttr, value)
    }

  override var runNodeEntity: RunNodeEntity
    get() {
      return RTget(this, entitySchema.runNodeEntityAttr) as RunNodeEntity
    }
    set(value) {
      RTset(this, entitySchema.runNodeEntityAttr, value)
    }
}
