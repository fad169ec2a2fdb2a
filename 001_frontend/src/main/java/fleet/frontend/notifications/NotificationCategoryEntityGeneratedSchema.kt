/*
 * Holds the category, id and isTopLevel attribute ids and creates
 * NotificationCategoryEntityGeneratedImpl objects that read their values through them.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress(
  "DuplicatedCode",
  "KotlinRedundantDiagnosticSuppress",
  "UNCHECKED_CAST",
)
class NotificationCategoryEntityGeneratedSchema(
  val categoryAttr: Long,
  val idAttr: Long,
  val isTopLevelAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    NotificationCategoryEntityGeneratedImpl(eid, initialized, this)
}
