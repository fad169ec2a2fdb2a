/*
 * Holds the attribute id for each NotificationEntity property and serves as the EntityFactory that
 * builds entity instances.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class NotificationEntityGeneratedSchema(val categoryAttr: Long, val descriptionAttr: Long, val iconAttr: Long, val isStickyAttr: Long, val payloadAttr: Long, val primaryActionAttr: Long, val secondaryActionsAttr: Long, val stateAttr: Long, val timeAttr: Long, val titleAttr: Long) : EntityFactory {
  /**
   * Each instance receives this same schema object, and with it the shared attribute ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = NotificationEntityGeneratedImpl(eid, initialized, this)
}
