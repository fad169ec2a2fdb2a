package fleet.frontend.run.api

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.requestEntity
import fleet.common.run.impl.test.RerunTestNodeContextEntity
import fleet.kernel.change
import fleet.kernel.shared

/**
 * Marks the node stopped and stops every rerun config derived from it, all in one shared change.
 */
private class StopRunNodeChange(private val runNode: RunNodeEntity) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    scope.shared {
      // The node may already be gone; its reruns are still looked up and stopped.
      if (runNode.exists() && !runNode.status.terminal) {
        runNode.status = RunNodeStatus.STOPPED
      }
      // stop the run configs of the test reruns that originate from this run node
      val rerunTestContexts = lookupImpl(DbContext.threadBound.impl,
                                         RerunTestNodeContextEntity::originalRunNodeEntity,
                                         runNode,
                                         RerunTestNodeContextEntity::class)
      for (rerunTestContext in rerunTestContexts) {
        // Reruns whose request has no run config are skipped.
        rerunTestContext.runTaskRequestEntity.runConfigEntity?.stop(this)
      }
    }
  }
}

/** Stops [runNode] (and the reruns derived from it) in this change. */
internal fun ChangeScope.stopRunNode(runNode: RunNodeEntity): Unit = StopRunNodeChange(runNode)(this)

/** Stops [runNode] (and the reruns derived from it) in a change of its own. */
internal suspend fun stopRunNode(runNode: RunNodeEntity): Unit = change { stopRunNode(runNode) }

/** The request that started [runNode], if it is known. */
internal fun ChangeScope.runTaskRequestEntity(runNode: RunNodeEntity): RunTaskRequestEntity? = runNode.requestEntity()
