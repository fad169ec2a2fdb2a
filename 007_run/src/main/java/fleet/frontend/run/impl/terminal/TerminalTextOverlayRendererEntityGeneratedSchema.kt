/*
 * Holds the two attribute ids of a registered renderer entity and creates entity objects that read
 * through them.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TerminalTextOverlayRendererEntityGeneratedSchema(
  public val kClassAttr: Long,
  public val rendererAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity {
    return TerminalTextOverlayRendererEntityGeneratedImpl(eid, initialized, this)
  }
}
