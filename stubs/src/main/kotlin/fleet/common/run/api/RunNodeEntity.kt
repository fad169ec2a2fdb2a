// Stand-in for the host's run nodes: one run of a task on the workspace, its status, its sequential parent and
// the identity that ties the runs of one tab together.
package fleet.common.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import com.jetbrains.rhizomedb.lookupInCollection
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.common.run.StandInEntityType
import fleet.common.run.api.output.EntityWithOutput
import fleet.kernel.DurableEntity

enum class RunNodeStatus(val terminal: Boolean) {
  NOT_STARTED(false), RUNNING(false), SUSPEND(false), SUCCEED(true), FAILED(true), STOPPED(true);
}

interface RunNodeEntity : EntityWithOutput {
  var title: String
  var status: RunNodeStatus
  var stopRequested: Boolean
  /** Whether the node runs under a debugger. */
  var debug: Boolean
  /** Where the task of this node was started from (a file, a place in a file), when known. */
  var location: fleet.api.Location?
  var identity: SharedRunNodeIdentity?
  var processInfo: ProcessInfoEntity?

  /** The node's name as shown to the user: its title. */
  val name: String get() = title

  /** Asks the node's process to stop. */
  fun stop() {
    stopRequested = true
  }

  companion object : StandInEntityType<RunNodeEntity>(RunNodeEntity::class)
}

/** A run node made of other nodes that run one after another. */
interface SequentialRunNodeEntity : RunNodeEntity {
  var nodes: List<RunNodeEntity>

  companion object : StandInEntityType<SequentialRunNodeEntity>(SequentialRunNodeEntity::class)
}

/** What the runs shown in one tab share: each rerun makes a new root under the same identity. */
interface SharedRunNodeIdentity : DurableEntity {
  @Unique
  var key: String
  var latestRoot: RunNodeEntity

  companion object : StandInEntityType<SharedRunNodeIdentity>(SharedRunNodeIdentity::class)
}

/** The process behind a run node, as this machine reports it. */
interface ProcessInfoEntity : LegacyEntity {
  var pid: Long
  var consoleTabId: String
  var status: String
  var exitCode: Int?
  var workingDirectory: FileAddress
  var cwd: String?

  companion object : StandInEntityType<ProcessInfoEntity>(ProcessInfoEntity::class)
}

/** The sequential parents of a node, up to the root of its run. */
val RunNodeEntity.root: RunNodeEntity
  get() {
    var cur = this
    while (true) cur = lookupInCollection(SequentialRunNodeEntity::nodes, cur) ?: return cur
  }

@JvmName("getRootOf")
fun RunNodeEntity.getRoot(): RunNodeEntity = root

/** The request that started this node or, for a part of a sequence, its root. */
fun RunNodeEntity.requestEntity(): RunTaskRequestEntity? =
  lookupOne(RunTaskRequestEntity::runNodeEntity, this) ?: root.takeIf { it != this }?.let { lookupOne(RunTaskRequestEntity::runNodeEntity, it) }

val RunNodeEntity.processInfoEntity: ProcessInfoEntity? get() = processInfo

@JvmName("getProcessInfoEntityOf")
fun RunNodeEntity.getProcessInfoEntity(): ProcessInfoEntity? = processInfo

fun getProcessInfoEntity(node: Entity): ProcessInfoEntity? = (node as? RunNodeEntity)?.processInfo

