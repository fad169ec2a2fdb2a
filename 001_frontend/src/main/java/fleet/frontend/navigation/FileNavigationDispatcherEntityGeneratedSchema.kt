/*
 * Holds the dispatcher entity's attribute ids and creates entities bound to them.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FileNavigationDispatcherEntityGeneratedSchema(val dispatcherAttr: Long, val priorityAttr: Long) : EntityFactory {
  /**
   * Each created entity reads and writes its attributes through this schema.
   */
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FileNavigationDispatcherEntityGeneratedImpl(eid, initialized, this)
  }
}
