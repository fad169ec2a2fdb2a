/*
 * Holds the order attribute id and builds, per entity id, an implementation that uses it.
 */
package fleet.frontend.run.api.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CurrentShipTerminalPreprocessorGeneratedSchema(
  val orderAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = CurrentShipTerminalPreprocessorGeneratedImpl(eid, initialized, this)
}
