/*
 * Holds the attribute ids for kClass and renderer and creates entity instances, passing itself to
 * each one.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TerminalInterlineDndHandlerEntityGeneratedSchema(
  val kClassAttr: Long,
  val rendererAttr: Long,
): EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return TerminalInterlineDndHandlerEntityGeneratedImpl(eid, initialized, this)
  }
}
