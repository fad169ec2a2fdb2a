/*
 * Registers notification categories, shared-notification reporters and exception reporters as
 * database entities inside a contribution scope, and reads them back by indexed lookups.
 * Categories are stored with their id and a top-level flag, so they can be resolved by id or
 * listed at the top level. Shared-notification reporters are keyed by entity class, with a
 * fallback to a registered superclass. Exception reporters are keyed only by the exception's Java
 * class name.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.entityClass
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.notifications.SharedNotificationEntity
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import kotlin.reflect.KClass
import kotlin.reflect.full.isSuperclassOf

@ContributionPoint
fun ContributionScope.notificationCategory(category: NotificationCategory) {
  new(NotificationCategoryEntity::class) {
    id = category.id
    // A category with no parent is flagged top level, which is the exact value
    // topLevelNotificationGroups queries for.
    isTopLevel = category.parentId == null
    this.category = category
  }
}

@ContributionPoint
fun <T : SharedNotificationEntity> ContributionScope.sharedNotificationReporter(
  notification: KClass<T>,
  reporter: SharedNotificationReporter<T>,
) {
  new(SharedNotificationReporterEntity::class) {
    this.kClass = notification
    // The reporter's type argument is dropped here, so getSharedNotificationReporter can hand it
    // back typed for the base SharedNotificationEntity.
    this.reporter = uncheckedCast(reporter)
  }
}

fun <T: Throwable> ContributionScope.exceptionNotificationReporter(
  exception: KClass<T>,
  reporter: ExceptionReporter
) {
  new (ExceptionReporterEntity::class) {
    // Stores the JVM binary name, for example Outer$Inner for a nested class, so lookups must pass
    // the name in that same form.
    this.exceptionClassName = exception.java.name
    this.exceptionReporter = reporter
  }

}

/**
 * Throws IllegalStateException naming the id when no category with this id was registered.
 */
fun NotificationCategoryId.resolve(): NotificationCategory =
  checkNotNull(lookupOne(NotificationCategoryEntity::id, this)) {
    "Category $this is not registered"
  }.category

fun topLevelNotificationGroups(): List<NotificationCategory> =
  lookup(NotificationCategoryEntity::isTopLevel, true)
    .map { it.category }

/**
 * If no reporter is registered for the exact class, the first reporter whose class is a superclass
 * wins, in the order byEntityType yields them; returns null when neither case matches.
 */
fun SharedNotificationEntity.getSharedNotificationReporter(): SharedNotificationReporter<SharedNotificationEntity>? {
  val exceptionClass = entityClass
  // exact class first, then any registered superclass
  return (lookupOne(SharedNotificationReporterEntity::kClass, exceptionClass)
          ?: byEntityType(SharedNotificationReporterEntity::class).firstOrNull { it.kClass.isSuperclassOf(exceptionClass) })
    ?.reporter
}

/**
 * Matches the name exactly, with no superclass fallback, so a reporter for a parent exception is
 * not found by a subclass name.
 */
fun exceptionReporterByClassName(className: String): ExceptionReporter? =
  lookupOne(ExceptionReporterEntity::exceptionClassName, className)?.exceptionReporter

@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(any: Any?): T = any as T

/** [notificationCategory] called with the scope as its first argument. */
@JvmName("notificationCategoryOf")
fun notificationCategory(scope: ContributionScope, category: NotificationCategory) = scope.notificationCategory(category)

/** The reporter of this shared notification ([getSharedNotificationReporter]). */
val SharedNotificationEntity.sharedNotificationReporter: SharedNotificationReporter<SharedNotificationEntity>?
  @JvmName("sharedNotificationReporterOf") get() = getSharedNotificationReporter()

/** The id of this category, in the call form some callers use. */
fun NotificationCategory.id(): NotificationCategoryId = id

/** [NotificationPreferences.setGroupState] for the callers that import it. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun NotificationPreferences.setGroupState(id: NotificationCategoryId, constraints: ViewStateConstraints): NotificationPreferences =
  this.setGroupState(id, constraints)
