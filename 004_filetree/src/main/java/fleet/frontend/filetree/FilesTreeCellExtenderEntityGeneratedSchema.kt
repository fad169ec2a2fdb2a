/*
 * A factory that keeps both attribute ids and passes itself to each entity it creates, which then
 * reads and writes through those ids.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FilesTreeCellExtenderEntityGeneratedSchema(val extenderAttr: Long, val priorityAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FilesTreeCellExtenderEntityGeneratedImpl(eid, initialized, this)
  }
}
