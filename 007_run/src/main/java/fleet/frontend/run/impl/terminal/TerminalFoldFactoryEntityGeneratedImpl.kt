/*
 * Implements TerminalFoldFactoryEntity by routing the factory property through RTget and RTset.
 * Both use the attribute id held by the schema that created the entity.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.run.api.terminal.TerminalFoldProcessor

internal class TerminalFoldFactoryEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: TerminalFoldFactoryEntityGeneratedSchema,
): BaseEntity(eid, TerminalFoldFactoryEntity::class, initialized), TerminalFoldFactoryEntity {

  /**
   * The getter casts the stored value to the function type without a check.
   */
  override var factory: () -> TerminalFoldProcessor
    get() = RTget(this, entitySchema.factoryAttr) as () -> TerminalFoldProcessor
    set(value) { RTset(this, entitySchema.factoryAttr, value) }

}
