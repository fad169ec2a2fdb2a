/*
 * Backs the listener property of ActionListenerEntity by passing the schema's attribute id to
 * RTget and RTset, and casts each read to a two-argument function.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.model.Action
import noria.model.ActionContext

@Suppress("CAST_NEVER_SUCCEEDS", "INAPPLICABLE_JVM_NAME")
public class ActionListenerEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: ActionListenerEntityGeneratedSchema
) : com.jetbrains.rhizomedb.impl.BaseEntity(eid, ActionListenerEntity::class, initialized), ActionListenerEntity {
  /**
   * Every instance made by one schema object uses the same listenerAttr id.
   */
  public override var listener: Function2<Action, ActionContext, Unit>
    get() = RTget(this, entitySchema.listenerAttr) as Function2<Action, ActionContext, Unit>

    set(value) {
      RTset(this, entitySchema.listenerAttr, value)
    }
}
