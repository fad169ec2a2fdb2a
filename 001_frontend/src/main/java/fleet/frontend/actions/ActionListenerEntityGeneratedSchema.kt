/*
 * Holds the listener attribute id and builds ActionListenerEntityGeneratedImpl instances bound to
 * this schema.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress("CAST_NEVER_SUCCEEDS", "INAPPLICABLE_JVM_NAME")
public class ActionListenerEntityGeneratedSchema(
  public val listenerAttr: Long
) : EntityFactory {
  /**
   * The instance gets this schema so it can read listenerAttr.
   */
  public override fun create(eid: Int, initialized: Boolean): Entity = ActionListenerEntityGeneratedImpl(eid, initialized, this)
}
