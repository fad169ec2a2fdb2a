/*
 * Exposes every NotificationEntity in the database as a set, dropping those in the exceptions
 * category unless internal mode is on.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.isInternalMode
import fleet.frontend.notifications.exceptions.exceptionsCategory

object NotificationUtils {
  // Exception notifications are only shown in internal mode
  val notifications: Set<NotificationEntity>
    get() = byEntityType(NotificationEntity::class).let { entities ->
      if (!isInternalMode()) entities.filter { !it.category.equals(exceptionsCategory.id) }.toSet() else entities.toSet()
    }
  }
