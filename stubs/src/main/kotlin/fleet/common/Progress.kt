// Stand-in for the host's progress providers (fleet.common.GlobalProgressProvider, SmartModeInitiationTypeEntity):
// entities that report the progress of the backend's jobs, and how smart mode was last turned on.
package fleet.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.BackendProgress

/** An entity whose progresses the frontend shows. */
interface GlobalProgressProvider : LegacyEntity {
  var progresses: List<BackendProgress>?

  /** Asks the backend to pause the progress [progressId]; this machine's backends run no pausable jobs. */
  suspend fun pauseProgress(progressId: fleet.api.BackendProgressId) {}

  /** Whether the provider can act on its progresses now. */
  fun available(): Boolean = true

  /** Asks the backend to cancel the progress [progressId]; nothing runs here to cancel. */
  suspend fun cancelProgress(progressId: fleet.api.BackendProgressId) {}

  /** Asks the backend to resume the paused progress [progressId]. */
  suspend fun resumeProgress(progressId: fleet.api.BackendProgressId) {}

  companion object : HostEntityType<GlobalProgressProvider>(GlobalProgressProvider::class)
}

/** How smart mode was turned on in a workspace, and whether by the user. */
data class SmartModeInitiationType(val changedByUser: Boolean)

interface SmartModeInitiationTypeEntity : LegacyEntity {
  var workspace: WorkspaceEntity
  var smartModeInitiationType: SmartModeInitiationType?

  companion object : HostEntityType<SmartModeInitiationTypeEntity>(SmartModeInitiationTypeEntity::class)
}
