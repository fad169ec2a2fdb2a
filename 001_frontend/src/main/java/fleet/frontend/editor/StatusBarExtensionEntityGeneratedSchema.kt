/*
 * Factory that keeps two attribute ids as Longs and passes itself to each
 * StatusBarExtensionEntityGeneratedImpl it creates for an entity id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class StatusBarExtensionEntityGeneratedSchema(val actionIdAttr: Long, val presentationAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return StatusBarExtensionEntityGeneratedImpl(eid, initialized, this)
  }
}
