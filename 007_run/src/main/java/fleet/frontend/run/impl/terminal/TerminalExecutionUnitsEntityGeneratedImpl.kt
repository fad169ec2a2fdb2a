/*
 * Implements the terminal execution-units entity by forwarding each property to its attribute in
 * the supplied schema. Reads go through RTget and are cast to the declared type. Writes go through
 * RTset.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.run.api.RunNodeEntity

internal class TerminalExecutionUnitsEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: TerminalExecutionUnitsEntityGeneratedSchema) : BaseEntity(eid, TerminalExecutionUnitsEntity::class, initialized), TerminalExecutionUnitsEntity {
  /**
   * Its attribute carries the interface's CascadeDeleteBy marker, so this entity is removed along
   * with the run node.
   */
  override var runNodeEntity: RunNodeEntity
    get() = /* Entity.RTget */RTget(this, this.entitySchema.runNodeEntityAttr) as RunNodeEntity
    set(value) {
      /* Entity.RTset */RTset(this, this.entitySchema.runNodeEntityAttr, value)
    }
  override var store: TerminalBlockStore
    get() = /* Entity.RTget */RTget(this, this.entitySchema.storeAttr) as TerminalBlockStore
    set(value) {
      /* Entity.RTset */RTset(this, this.entitySchema.storeAttr, value)
    }
}
