/*
 * Holds the three attribute ids and, as the entity factory, creates impl instances that read
 * through them.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DebugViewEntityGeneratedSchema(val processesListStateAttr: Long, val threadsTreeStateAttr: Long, val isFocusedAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DebugViewEntityGeneratedImpl(eid, initialized, this)
}
