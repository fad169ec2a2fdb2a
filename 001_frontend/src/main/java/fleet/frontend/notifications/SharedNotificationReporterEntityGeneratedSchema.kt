/*
 * Factory that holds the two attribute ids and creates entity implementations bound to itself.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SharedNotificationReporterEntityGeneratedSchema(
  val kClassAttr: Long,
  val reporterAttr: Long
) : EntityFactory {
  /**
   * Each entity reads its attribute ids back through this shared instance.
   */
  override fun create(eid: Int, initialized: Boolean): Entity {
    return SharedNotificationReporterEntityGeneratedImpl(eid, initialized, this)
  }
}
