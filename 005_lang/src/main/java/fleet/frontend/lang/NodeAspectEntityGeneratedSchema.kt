/*
 * Holds the three NodeAspectEntity attribute ids and, as the entity factory, builds entity
 * instances that share this schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class NodeAspectEntityGeneratedSchema(
  public val aspectAttr: Long,
  public val aspectIdAttr: Long,
  public val aspectKeyAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = NodeAspectEntityGeneratedImpl(eid, initialized, this)
}
