/*
 * Entity implementation of CurrentShipTerminalPreprocessor whose order is stored in the database
 * under the attribute id held by its schema.
 */
package fleet.frontend.run.api.terminal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class CurrentShipTerminalPreprocessorGeneratedImpl(
  eid: Int, initialized: Boolean, entitySchema: CurrentShipTerminalPreprocessorGeneratedSchema
) : BaseEntity(eid, CurrentShipTerminalPreprocessor::class, initialized), CurrentShipTerminalPreprocessor {
  val entitySchema = entitySchema

  /**
   * Order may be null; the stored value is cast back to Int? when read.
   */
  override var order: Int?
    get() = RTget(this, entitySchema.orderAttr) as Int?
    set(value) = RTset(this, entitySchema.orderAttr, value)

}
