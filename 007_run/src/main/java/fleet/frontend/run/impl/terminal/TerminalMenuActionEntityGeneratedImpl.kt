package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.model.Action

/**
 * The factory lives under factoryAttr; the cast checks only that the stored value is a function.
 */
class TerminalMenuActionEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: TerminalMenuActionEntityGeneratedSchema
) : BaseEntity(eid, TerminalMenuActionEntity::class, initialized), TerminalMenuActionEntity {
  @Suppress("UNCHECKED_CAST")
  override var factory: (TerminalContext) -> Action
    get() = RTget(this, entitySchema.factoryAttr) as (TerminalContext) -> Action
    set(value) {
      RTset(this, entitySchema.factoryAttr, value as Any)
    }
}
