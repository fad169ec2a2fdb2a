/*
 * Implements DebugConsoleEntity by routing listState reads and writes through RTget and RTset,
 * keyed by the attribute id held in the schema.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.ui.components.list.ListState

class DebugConsoleEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: DebugConsoleEntityGeneratedSchema) : BaseEntity(eid, DebugConsoleEntity::class, initialized), DebugConsoleEntity {
  val entitySchema: DebugConsoleEntityGeneratedSchema = entitySchema

  /**
   * The getter's cast is non-null, so the attribute must be set before it is read.
   */
  override var listState: ListState
    get() = RTget(this, entitySchema.listStateAttr) as ListState
    set(value) {
      RTset(this, entitySchema.listStateAttr, value)
    }
}
