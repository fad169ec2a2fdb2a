// Stand-in for the host's run configurations: a named task of some type that the user can run, written in a
// run document, provided by the workspace for a location, or made from a task.
package fleet.common.run.api

import com.jetbrains.rhizomedb.ChangeScope
import fleet.kernel.DurableEntity
import com.jetbrains.rhizomedb.lookup
import fleet.api.Location
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.StandInEntityType
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity
import fleet.common.run.impl.ProvidedRunConfigGroupEntity
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType

/** How a configuration is shown. */
data class RunConfigPresentation(val title: String)

interface RunConfigEntity : DurableEntity {
  var name: String
  var type: TaskType

  /** The run nodes started from this configuration. */
  val nodes: List<RunNodeEntity>
    get() = lookup(RunTaskRequestEntity::runConfigEntity, this).mapNotNull { it.runNodeEntity }

  fun presentation(): RunConfigPresentation = RunConfigPresentation(name)

  /** Asks every node of this configuration to stop. */
  fun stop(scope: ChangeScope) {
    nodes.forEach { it.stopRequested = true }
  }

  companion object : StandInEntityType<RunConfigEntity>(RunConfigEntity::class)
}

/** A configuration written in a run document of the project. */
interface DocumentBasedRunConfigEntity : RunConfigEntity {
  var groupEntity: DocumentBasedRunConfigGroupEntity

  companion object : StandInEntityType<DocumentBasedRunConfigEntity>(DocumentBasedRunConfigEntity::class)
}

/** A configuration that a workspace service provides for a location. */
interface ProvidedRunConfigEntity : RunConfigEntity {
  var location: Location
  var sharedProjectRootEntity: SharedProjectRootEntity
  var group: ProvidedRunConfigGroupEntity?
  /** What the configuration lives as long as: its workspace root, else its document. */
  var owner: com.jetbrains.rhizomedb.Entity?

  companion object : StandInEntityType<ProvidedRunConfigEntity>(ProvidedRunConfigEntity::class)
}

/** A configuration made from a ready task. */
interface RunTaskConfigEntity : RunConfigEntity {
  var runTask: RunTask
  var sharedProjectRootEntity: SharedProjectRootEntity?

  companion object : StandInEntityType<RunTaskConfigEntity>(RunTaskConfigEntity::class)
}
