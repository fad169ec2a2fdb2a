/*
 * Holds no field values: both properties read and write database attributes for this entity id,
 * using the attribute ids kept by the schema it receives.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class FilesTreeCellExtenderEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FilesTreeCellExtenderEntityGeneratedSchema) : BaseEntity(eid, FilesTreeCellExtenderEntity::class, initialized), FilesTreeCellExtenderEntity {
  final override var extender: FilesTreeCellExtender
get() {
    return RTget(this, entitySchema.extenderAttr) as FilesTreeCellExtender
  }
set(value) {
    RTset(this, entitySchema.extenderAttr, value)
  }
  final override var priority: Int
get() {
    // The stored value is cast to Number and then narrowed, so it is read as an Int.
    return (RTget(this, entitySchema.priorityAttr) as Number).toInt()
  }
set(value) {
    RTset(this, entitySchema.priorityAttr, value)
  }
}
