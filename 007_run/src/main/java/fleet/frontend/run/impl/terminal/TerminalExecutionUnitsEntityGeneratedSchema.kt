/*
 * Holds the two attribute ids from the registrar and, on create, passes itself with the entity id
 * to a new TerminalExecutionUnitsEntityGeneratedImpl.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class TerminalExecutionUnitsEntityGeneratedSchema(
  val runNodeEntityAttr: Long,
  val storeAttr: Long,
): EntityFactory {

  override fun create(eid: Int, initialized: Boolean): Entity {
    return TerminalExecutionUnitsEntityGeneratedImpl(eid, initialized, this)
  }

}
