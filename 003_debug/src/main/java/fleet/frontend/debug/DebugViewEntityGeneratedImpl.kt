/*
 * Implements the debug view entity by routing each property through the database. Getters read an
 * attribute by the numeric id held in the schema object, and setters write it; the instance holds
 * only its entity id and schema.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.api.RunNodeEntity
import noria.model.components.TreeState
import noria.ui.components.list.ListState

class DebugViewEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: DebugViewEntityGeneratedSchema) : BaseEntity(eid, DebugViewEntity::class, initialized), DebugViewEntity {
  public override var processesListState: ListState
    get() = RTget(this, entitySchema.processesListStateAttr) as ListState
    set(state) = RTset(this, entitySchema.processesListStateAttr, state)
  public override var threadsTreeState: TreeState
    get() = RTget(this, entitySchema.threadsTreeStateAttr) as TreeState
    set(state) = RTset(this, entitySchema.threadsTreeStateAttr, state)
  /**
   * Reads as false when the attribute has no value.
   */
  public override var isFocused: Boolean
    get() = RTget(this, entitySchema.isFocusedAttr) as Boolean? ?: false
    set(focused) = RTset(this, entitySchema.isFocusedAttr, focused)
}
