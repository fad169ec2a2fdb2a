// Stand-in for the host's RunTaskRequestEntity: a user's request to run a task. The workspace stand-in answers
// it by starting the task's process on this machine (see LocalRuns).
package fleet.common.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.IOError
import fleet.api.RpcResult
import fleet.common.run.SameAttributeAs
import fleet.common.run.StandInEntityType
import fleet.protocol.run.RunTask
import fleet.util.UID

interface RunTaskRequestEntity : LegacyEntity {
  var uid: UID?
  var runConfigEntity: RunConfigEntity?
  @SameAttributeAs("runConfigEntity")
  var runConfig: RunConfigEntity?
  var user: Entity?
  @SameAttributeAs("user")
  var requestor: Entity?
  var debug: Boolean
  var runTask: RunTask
  var hidden: Boolean
  val isHidden: Boolean
    get() = hidden
  var showRunTab: Boolean
    get() = !hidden
    set(value) {
      hidden = !value
    }
  var addToRecent: Boolean
  var activateRunTab: Boolean?
  var outputKind: RunOutputKind?
  var runNodeEntity: RunNodeEntity?
  @SameAttributeAs("runNodeEntity")
  var runNode: RunNodeEntity?
  var runNodeIdentity: SharedRunNodeIdentity?
  @SameAttributeAs("runNodeIdentity")
  var sharedRunNodeIdentity: SharedRunNodeIdentity?

  /** Runs the request: its node once the process has started, or why it could not start. */
  suspend fun await(): RpcResult<RunNodeEntity, IOError> = LocalRuns.start(this)

  companion object : StandInEntityType<RunTaskRequestEntity>(RunTaskRequestEntity::class)
}
