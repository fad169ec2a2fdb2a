/*
 * Backs ShowParameterInfoTypingHook with a database entity whose priority is kept in the attribute
 * id taken from the schema.
 */
package fleet.frontend.code.parameter

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class ShowParameterInfoTypingHookGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: ShowParameterInfoTypingHookGeneratedSchema
) : BaseEntity(eid, ShowParameterInfoTypingHook::class, initialized), ShowParameterInfoTypingHook {
  /**
   * The getter casts the stored value to Int, so a non-Int value throws ClassCastException.
   */
  public override var priority: Int
    get() = RTget(this, entitySchema.priorityAttr) as Int
    set(v_) = RTset(this, entitySchema.priorityAttr, v_)
}
