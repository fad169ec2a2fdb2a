package fleet.frontend.run.api

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.impl.test.RerunTestNodeContextEntity
import fleet.kernel.shared

/**
 * Marks the node stopped and stops every rerun config derived from it, all in one shared change.
 */
private class StopRunNodeChange(private val runNode: RunNodeEntity) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    shared(scope) {
      // The node may already be gone; its reruns are still looked up and stopped.
      if (runNode.exists()) {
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
