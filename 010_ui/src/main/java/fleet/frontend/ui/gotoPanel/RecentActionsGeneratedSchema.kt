/*
 * Entity factory that keeps the actionIDs attribute id and builds implementation instances that
 * share it.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class RecentActionsGeneratedSchema(val actionIDsAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return RecentActionsGeneratedImpl(eid, initialized, this)
  }
}
