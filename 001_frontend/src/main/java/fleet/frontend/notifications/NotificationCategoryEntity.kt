/*
 * Declares a notification category entity with a unique id, an indexed top-level flag and a
 * category.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface NotificationCategoryEntity : LegacyEntity {
  @Unique
  var id : NotificationCategoryId
  @Indexed
  var isTopLevel: Boolean
  var category: NotificationCategory
}
