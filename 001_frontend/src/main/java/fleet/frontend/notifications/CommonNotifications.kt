/*
 * Defines the updates, common and errors notification categories, registers them together with
 * exceptionsCategory in a ContributionScope, and provides helpers that create notifications inside
 * a ChangeScope. The error helpers use ErrorsCategory with the error icon.
 * createOrReshowErrorNotification treats the payload as a key, so a repeated error updates one
 * notification instead of adding another.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.frontend.notifications.exceptions.exceptionsCategory
import fleet.kernel.plugins.ContributionScope

import org.jetbrains.annotations.Nls

val ErrorsCategory: NotificationCategory = NotificationCategory(
  NotificationCategoryId("errors"),
  "Errors"
)


/**
 * Creates a new error notification on every call and sets no payload, so repeated messages are
 * never merged.
 */
fun ChangeScope.createErrorNotification(
  message: String,
  @Nls(capitalization = Nls.Capitalization.Sentence) caption: String = "Error",
): NotificationEntity {

  return createSimpleNotificationWithText(ErrorsCategory, caption, NotificationIcon.error, message)
}

/**
 * If there is already an error notification with payload == showKey, we reuse and simply modify it
 */
fun ChangeScope.createOrReshowErrorNotification(
  message: String,
  showKey: String,
  @Nls(capitalization = Nls.Capitalization.Sentence) caption: String = "Error",
): NotificationEntity {
  // Searches the thread-bound database for notifications in ErrorsCategory and takes the first one
  // whose payload equals showKey; if several match, only that first one is reused.
  val existingNotification: NotificationEntity? = lookupImpl(
    DbContext.threadBound.impl,
    NotificationEntity::category,
    ErrorsCategory.id,
    NotificationEntity::class,
  ).firstOrNull {
    (it as NotificationEntity).payload == showKey
  } as NotificationEntity?

  return if(existingNotification != null) {
    existingNotification.title = caption
    existingNotification.description = message
    existingNotification.state = NotificationState.NEW
    existingNotification
  } else {
    showNotification(ErrorsCategory, caption, NotificationIcon.error, message, payload = showKey)
  }
}


val UpdatesCategory = NotificationCategory(
  NotificationCategoryId("updates"),
  "Updates"
)

val CommonCategory = NotificationCategory(
  NotificationCategoryId("common"),
  "Common"
)

/**
 * Registers four categories, including exceptionsCategory from the exceptions package.
 */
fun ContributionScope.commonNotificationCategoriesExt() {
  notificationCategory(UpdatesCategory)
  notificationCategory(CommonCategory)
  notificationCategory(ErrorsCategory)
  notificationCategory(exceptionsCategory)
}



fun ChangeScope.createSimpleNotificationWithText(
  category: NotificationCategory,
  @Nls(capitalization = Nls.Capitalization.Sentence) caption: String,
  icon: NotificationIcon,
  text: String,
): NotificationEntity {
  return showNotification(category, caption, icon, text)
}
