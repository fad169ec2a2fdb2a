/*
 * Concrete entity made by TextSearchEntityGeneratedSchema, routing its state property to database
 * reads and writes.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class TextSearchEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: TextSearchEntityGeneratedSchema) : BaseEntity(eid, TextSearchEntity::class, initialized), TextSearchEntity {
  /**
   * Both accessors address the attribute by the id the registrar stored in the schema.
   */
  override var state: TextSearchState
    get() = RTget(this, entitySchema.stateAttr) as TextSearchState
    set(value) {
      RTset(this, entitySchema.stateAttr, value)
    }
}
