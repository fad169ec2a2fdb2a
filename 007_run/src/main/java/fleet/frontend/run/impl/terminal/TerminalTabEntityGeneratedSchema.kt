/*
 * Holds the six attribute ids that TerminalTabEntityGeneratedImpl reads and writes through. As the
 * EntityFactory, it creates an entity for a given eid that shares these ids.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TerminalTabEntityGeneratedSchema(
  val hasErrorAttr: Long,
  val ownerAttr: Long,
  val profileAttr: Long,
  val runTaskRequestEntityAttr: Long,
  val terminalLayoutIdAttr: Long,
  val tooltipTextAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = TerminalTabEntityGeneratedImpl(eid, initialized, this)
}
