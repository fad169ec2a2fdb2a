// Stand-in for the host's workspace entity (fleet.common.WorkspaceEntity) and the workspace-wide helpers of
// fleet.common: the workspace that the frontend shows, and whether the internal mode is on.
package fleet.common

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.HostId
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.settings.querySettingsKey
import fleet.kernel.DurableEntity

interface WorkspaceEntity : LegacyEntity, DurableEntity {
  var workspaceHostId: HostId
  var smartModeEnabled: Boolean

  companion object : HostEntityType<WorkspaceEntity>(WorkspaceEntity::class)
}

/** The workspace of this frontend, if one is open. */
fun currentWorkspace(): WorkspaceEntity? = byEntityType(WorkspaceEntity::class).firstOrNull()

fun currentWorkspaceOrDie(): WorkspaceEntity = currentWorkspace() ?: error("no workspace is open")

/** Settings that the workspace and the frontend share. */
object FleetCommonSettingsKeys {
  val internalMode: SettingsKey<Boolean> = SettingsKey(key = "internalMode", defaultValue = false, location = SettingsLocation.LOCAL)
  val showStatsWidget: SettingsKey<Boolean> = SettingsKey(key = "internal.showStatsWidget", defaultValue = false, location = SettingsLocation.LOCAL)
}

/** Whether the internal mode is on: by the setting, or by the system property of the same name. */
fun isInternalMode(): Boolean =
  System.getProperty("internalMode") == "true" || querySettingsKey(FleetCommonSettingsKeys.internalMode)

/** Something that reports the progress of one job. */
interface SimpleProgressProvider {
  suspend fun progress(fraction: Double?, text: String?) {}
}

/** The workspace as the durable entity whose uid names it. */
val WorkspaceEntity.workspaceId: WorkspaceEntity get() = this

@JvmName("getWorkspaceIdOf")
fun WorkspaceEntity.getWorkspaceId(): fleet.api.WorkspaceId = fleet.api.WorkspaceId(uid)

/** The workspace of this frontend, once one is open. */
suspend fun waitForCurrentWorkspace(): WorkspaceEntity = fleet.kernel.waitForNotNull { currentWorkspace() }
