/*
 * Implements EntityFactory, creating RunConfigSchemaEntityGeneratedImpl entities that each keep a
 * reference to this schema.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class RunConfigSchemaEntityGeneratedSchema(
  public val keysAttr: Long,
  public val schemaAttr: Long,
) : EntityFactory {
  /**
   * Every created entity receives this same instance, so keysAttr and schemaAttr are shared across
   * them.
   */
  override fun create(eid: Int, initialized: Boolean): Entity =
    RunConfigSchemaEntityGeneratedImpl(eid, initialized, this)
}
