// Stand-in for the host's run helpers: the runs that depend on the workspace's backend, the
// smart-mode problems about them, and what a task must carry to report its process.
package fleet.common.run.impl

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.DebugAvailability
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType

/** The runs that go on while the backend runs: every node still running. */
val backendDependentRunningConfigs: List<RunNodeEntity>
  get() = byEntityType(RunNodeEntity::class).filter { it.status == RunNodeStatus.RUNNING }

const val backendRestartWithRunningConfigurationsSmartModeProblem: String = "backend-restart-with-running-configurations"
const val backendStopWithRunningConfigurationsSmartModeProblem: String = "backend-stop-with-running-configurations"

/** A command's process started on this machine can be debugged: a shell script it runs with bash or sh (LocalDebugger). */
fun debugAvailability(type: TaskType?, root: SharedProjectRootEntity?): DebugAvailability =
  if (type?.id == "command") DebugAvailability.Available else DebugAvailability.NotAvailable

/** The task, marked to report its process (the local runs always report it). */
fun RunTask.requireProcessInfo(): RunTask = this
