/*
 * Implements DoNotAskConsentEntity on top of the database. The single flag reads through RTget and
 * writes through RTset, using the attribute id from the schema passed at construction. That schema
 * also creates these instances.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

@Suppress("RemoveExplicitTypeArguments", "EXPOSED_SUPER_INTERFACE")
public class DoNotAskConsentEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: DoNotAskConsentEntityGeneratedSchema,
) : BaseEntity(eid, DoNotAskConsentEntity::class, initialized), DoNotAskConsentEntity {
  public override var doNotAsk: Boolean
    get() = RTget(this, entitySchema.doNotAskAttr) as Boolean
    set(`value`) {
      RTset(this, entitySchema.doNotAskAttr, value)
    }
}
