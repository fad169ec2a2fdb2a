/*
 * Holds the three attribute ids and creates entity implementations that receive this schema.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class NavigationHistoryEntryEntityGeneratedSchema(val locationAttr: Long, val persistentLocationAttr: Long, val viewEntityAttr: Long) : EntityFactory {
  /**
   * Passes eid and initialized through unchanged.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = NavigationHistoryEntryEntityGeneratedImpl(eid, initialized, this)
}
