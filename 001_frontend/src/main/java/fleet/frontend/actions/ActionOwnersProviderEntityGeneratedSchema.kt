/*
 * Keeps the ownersProvider attribute id and creates entity instances bound to this schema.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress("CAST_NEVER_SUCCEEDS", "INAPPLICABLE_JVM_NAME")
public class ActionOwnersProviderEntityGeneratedSchema(
  public val ownersProviderAttr: Long
) : EntityFactory {
  /**
   * Each instance receives this schema so it can find its attribute.
   */
  public override fun create(eid: Int, initialized: Boolean): Entity = ActionOwnersProviderEntityGeneratedImpl(eid, initialized,
      this)
}
