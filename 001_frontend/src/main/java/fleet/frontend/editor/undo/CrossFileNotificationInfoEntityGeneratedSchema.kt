/*
 * Holds the three attribute ids resolved at registration and creates entity implementations that
 * share this object to access them.
 */
package fleet.frontend.editor.undo

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CrossFileNotificationInfoEntityGeneratedSchema(
  val globalUndoLogRefAttr: Long, val problemsAttr: Long, val statsAttr: Long,
)
  : EntityFactory {
  override fun create(eid_: Int, initialized: Boolean): Entity {
    return CrossFileNotificationInfoEntityGeneratedImpl(eid_, initialized, this)
  }
}
