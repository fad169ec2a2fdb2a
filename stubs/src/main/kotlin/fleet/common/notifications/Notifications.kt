// Stand-in for the host's shared notifications (fleet.common.notifications): what the backend and the workspace
// report to the user as entities, which the frontend shows and then deletes.
package fleet.common.notifications

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.BackendNotificationType
import fleet.api.BuildProgressId
import fleet.api.BuildResult
import fleet.common.HostEntityType
import fleet.kernel.SharedEntity
import fleet.util.ExceptionEvent

/** A notification that the workspace shares; [shownAt] is when it was made. */
interface SharedNotificationEntity : LegacyEntity, SharedEntity {
  var shownAt: Long

  companion object : HostEntityType<SharedNotificationEntity>(SharedNotificationEntity::class)
}

/** Sets what every shared notification has, on a new one. */
fun SharedNotificationEntity.initSharedNotification() {
  shownAt = System.currentTimeMillis()
}

/** A message of the backend. */
interface SharedBackendNotificationEntity : SharedNotificationEntity {
  var title: String
  var description: String
  var notificationType: BackendNotificationType

  companion object : HostEntityType<SharedBackendNotificationEntity>(SharedBackendNotificationEntity::class)
}

/** The end of a build. */
interface SharedBuildNotificationEntity : SharedNotificationEntity {
  var result: BuildResult
  var progressId: BuildProgressId

  companion object : HostEntityType<SharedBuildNotificationEntity>(SharedBuildNotificationEntity::class)
}

/** An error of the file-system service, by its code. */
interface FsdErrorNotificationSharedEntity : SharedNotificationEntity {
  var errorCode: String

  companion object : HostEntityType<FsdErrorNotificationSharedEntity>(FsdErrorNotificationSharedEntity::class)
}

/** An exception in the backend. */
interface SharedExceptionEntity : SharedNotificationEntity {
  var event: ExceptionEvent

  companion object : HostEntityType<SharedExceptionEntity>(SharedExceptionEntity::class)
}

/** Reported when the backend had more exceptions than it shares one by one. */
class SharedExceptionsOverflow(message: String? = null) : RuntimeException(message)
