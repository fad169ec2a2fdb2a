/*
 * Holds the numeric ids of five attributes and, as the entity factory, creates each entity
 * instance with a reference to itself so that its properties can resolve those ids.
 */
package fleet.frontend.editor.undo

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class UndoNotificationInfoEntityGeneratedSchema(
  val globalUndoLogRefAttr: Long,
  val problemsAttr: Long,
  val statsAttr: Long,
  val changeDescriptionAttr: Long,
  val isRedoAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    UndoNotificationInfoEntityGeneratedImpl(
      eid = eid,
      initialized = initialized,
      entitySchema = this,
    )
}
