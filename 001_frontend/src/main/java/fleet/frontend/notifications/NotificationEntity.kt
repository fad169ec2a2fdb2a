/*
 * Declares the database attributes of a notification: an indexed category plus state, payload,
 * time, text, icon, stickiness and actions.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

interface NotificationEntity : LegacyEntity {
  // grouping

  @Indexed
  var category: NotificationCategoryId

  // type, action and description of a notification

  var state: NotificationState

  /**
   * Untyped, so any value may be stored.
   */
  var payload: Any?

  var time: NotificationTime

  var title: String

  var description: String?

  var icon: NotificationIcon

  var isSticky: Boolean

  var primaryAction: NotificationButton?

  var secondaryActions: List<NotificationLink>?
}
