/*
 * Holds both attribute ids and acts as the factory that builds header renderer entities bound to
 * them.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class TabHeaderRendererEntityGeneratedSchema(
  public val kClassAttr: Long,
  public val rendererAttr: Long)
  : EntityFactory
{
  override fun create(eid: Int, initialized: Boolean) : Entity {
    // Passes itself in, so the new entity reads and writes through these ids.
    return TabHeaderRendererEntityGeneratedImpl(eid, initialized, this)
  }
}
