/*
 * Carries the two attribute ids from registration and creates `ApplicationEntityGeneratedImpl`
 * instances that read and write through them.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ApplicationEntityGeneratedSchema(
  val hostIdAttr: Long,
  val localServicesHostIdAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return ApplicationEntityGeneratedImpl(eid, initialized, this)
  }
}
