/*
 * Holds the three attribute ids and acts as the factory, building each entity around this same
 * schema.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class AdhocRunTaskProviderEntityGeneratedSchema(
  public val mediaTypeAttr: Long,
  public val priorityAttr: Long,
  public val providerAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity =
      AdhocRunTaskProviderEntityGeneratedImpl(eid, initialized, this)
}
