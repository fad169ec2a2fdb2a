/*
 * Backs ownersProvider of ActionOwnersProviderEntity by passing the schema's attribute id to RTget
 * and RTset, and casts each read to a function returning a list of strings.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

@Suppress("CAST_NEVER_SUCCEEDS", "INAPPLICABLE_JVM_NAME")
public class ActionOwnersProviderEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: ActionOwnersProviderEntityGeneratedSchema
) : com.jetbrains.rhizomedb.impl.BaseEntity(eid, ActionOwnersProviderEntity::class, initialized), ActionOwnersProviderEntity {
  /**
   * Every instance made by one schema object shares ownersProviderAttr.
   */
  public override var ownersProvider: Function0<List<String>>
    get() = RTget(this, entitySchema.ownersProviderAttr) as Function0<List<String>>

    set(value) {
      RTset(this, entitySchema.ownersProviderAttr, value)
    }
}
