/*
 * Holds the doNotAsk attribute id and builds each entity instance around this schema.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class DoNotAskConsentEntityGeneratedSchema(
  public val doNotAskAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity =
      DoNotAskConsentEntityGeneratedImpl(eid, initialized, this)
}
