/*
 * Exposes an on-the-fly formatting entity whose only property, priority, reads and writes its
 * attribute through RTget and RTset.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

@Suppress("UNCHECKED_CAST")
class OnTheFlyFormattingGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: OnTheFlyFormattingGeneratedSchema) : BaseEntity(eid, OnTheFlyFormatting::class, initialized), OnTheFlyFormatting {
  /**
   * The getter throws if RTget yields null.
   */
  override var priority: Int
    get() = RTget(this, entitySchema.priorityAttr) as Int
    set(value) = RTset(this, entitySchema.priorityAttr, value as Any?)
}
