/*
 * Holds the two attribute ids and builds entity instances that read and write their fields through
 * them.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class BinaryFileViewEntityGeneratedSchema(val fileEntityAttr: Long, val originalNavigationParametersAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return BinaryFileViewEntityGeneratedImpl(eid, initialized, this)
  }
}
