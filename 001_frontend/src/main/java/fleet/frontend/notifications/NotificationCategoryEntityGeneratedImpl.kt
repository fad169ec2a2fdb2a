/*
 * Backs NotificationCategoryEntity with database storage: each property reads and writes through
 * RTget and RTset, keyed by an attribute id held in the schema object given at construction.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

@Suppress(
  "DuplicatedCode",
  "KotlinRedundantDiagnosticSuppress",
  "UNCHECKED_CAST",
)
class NotificationCategoryEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: NotificationCategoryEntityGeneratedSchema,
) : BaseEntity(eid, NotificationCategoryEntity::class, initialized), NotificationCategoryEntity {
  override var category : NotificationCategory
    get() {
      // The cast throws if RTget yields null or a value of another type, and the other getters
      // behave the same way.
      return this.RTget(entitySchema.categoryAttr) as NotificationCategory
    }
    set(value) {
      this.RTset(entitySchema.categoryAttr, value)
    }
  
  override var id : fleet.frontend.notifications.NotificationCategoryId
    get() {
      return this.RTget(entitySchema.idAttr) as fleet.frontend.notifications.NotificationCategoryId
    }
    set(value) {
      this.RTset(entitySchema.idAttr, value)
    }
  
  override var isTopLevel : Boolean
    get() {
      return this.RTget(entitySchema.isTopLevelAttr) as Boolean
    }
    set(value) {
      this.RTset(entitySchema.isTopLevelAttr, value)
    }
}
