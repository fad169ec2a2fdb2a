/*
 * Implements the dispatcher entity's properties by reading and writing database attributes. The
 * attribute ids come from the schema object passed in at construction.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class FileNavigationDispatcherEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: FileNavigationDispatcherEntityGeneratedSchema
) : BaseEntity(eid, FileNavigationDispatcherEntity::class, initialized), FileNavigationDispatcherEntity {
  override var dispatcher: FileNavigationDispatcher
    get() = RTget(this, entitySchema.dispatcherAttr) as fleet.frontend.navigation.FileNavigationDispatcher
    set(value) = RTset(this, entitySchema.dispatcherAttr, value)

  /**
   * The stored value is read as a Number and narrowed with toInt, so any numeric type held for
   * this attribute yields an Int.
   */
  override var priority: Int
    get() = (RTget(this, entitySchema.priorityAttr) as Number).toInt()
    set(value) = RTset(this, entitySchema.priorityAttr, value)

}
