// Stand-in for the host's run entities of the workspace: recent configurations, run-anything providers, the
// plugins behind task types, terminal owners and tooltips, and the notification about detected configurations.
package fleet.common.run.impl

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.WorkspaceId
import fleet.api.codeinsight.ProtocolIcon
import fleet.common.run.StandInEntityType
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.SequentialRunNodeEntity
import fleet.common.run.api.SharedRunNodeIdentity
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType

/** What a recent run remembers of its configuration. */
sealed class RunConfigSnapshot {
  abstract val runTask: RunTask?

  data class Provided(val fileAddress: FileAddress?, override val runTask: RunTask?) : RunConfigSnapshot()
  data class Task(override val runTask: RunTask?) : RunConfigSnapshot()
}

/** A configuration that the user ran lately; the entry goes with its configuration (its run.json edited away). */
interface RecentRunConfigEntity : LegacyEntity {
  @CascadeDeleteBy var runConfig: RunConfigEntity
  var snapshot: RunConfigSnapshot?
  var timestamp: Long

  companion object : StandInEntityType<RecentRunConfigEntity>(RecentRunConfigEntity::class)
}

/** The link from a configuration to its recent entry. */
class RecentLink(val recent: RecentRunConfigEntity?)

val RunConfigEntity.recentLink: RecentLink?
  get() = lookupOne(RecentRunConfigEntity::runConfig, this)?.let { RecentLink(it) }

/** The commands of one run-anything provider. */
interface RunAnythingConfigurationEntity : LegacyEntity {
  @Unique
  var id: String
  var title: String
  var command: String
  var icon: ProtocolIcon?
  var taskType: TaskType?

  companion object : StandInEntityType<RunAnythingConfigurationEntity>(RunAnythingConfigurationEntity::class)
}

/** Which plugin contributed a task type. */
interface TaskTypePluginRelation : LegacyEntity {
  @Unique
  var taskType: TaskType
  var pluginName: fleet.bundles.PluginName

  companion object : StandInEntityType<TaskTypePluginRelation>(TaskTypePluginRelation::class)
}

/** Who opened a terminal, and its size. */
interface TerminalOwnerEntity : LegacyEntity {
  var terminal: Entity
  var runNodeIdentity: SharedRunNodeIdentity
  var owner: Entity?
  var rows: Int
  var columns: Int

  companion object : StandInEntityType<TerminalOwnerEntity>(TerminalOwnerEntity::class)
}

/** The tooltip of a terminal's tab, as its process sets it. */
interface TerminalTooltipTextSharedEntity : LegacyEntity {
  var parent: RunNodeEntity
  var tooltipText: String?

  companion object : StandInEntityType<TerminalTooltipTextSharedEntity>(TerminalTooltipTextSharedEntity::class)
}

/** The workspace found run configurations of another tool. */
data class WorkspaceConfigurationsAvailableNotification(val detectedConfigurationsCount: Int, val configurationProviderName: String)

/** Whether to tell the user about detected configurations of a workspace. */
interface ConfigurationsDetectionNotificationEnabler : LegacyEntity {
  var workspaceId: WorkspaceId
  var enable: Boolean

  companion object : StandInEntityType<ConfigurationsDetectionNotificationEnabler>(ConfigurationsDetectionNotificationEnabler::class)
}

/** The node itself or, for a sequence, the node of it that runs now. */
fun RunNodeEntity.skipSequentialRunNodeEntity(): RunNodeEntity? = when (this) {
  is SequentialRunNodeEntity -> nodes.firstOrNull { !it.status.terminal }?.skipSequentialRunNodeEntity() ?: nodes.lastOrNull()
  else -> this
}
