/*
 * Launches a coroutine that restarts a run configuration. It takes the task request behind the
 * given node, or else the newest request for the configuration, and reuses that request's debug
 * flag and meta. If neither is there, it falls back to the configuration's recent snapshot. It
 * then starts a new run with origin RESTART, whose block stops the old node.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.debug
import fleet.common.run.impl.recentLink
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.stopAndRerunAsync(runConfig: RunConfigEntity, runNode: RunNodeEntity?): Job = launch {
  val currentRunTaskRequest = if (runNode != null && runNode.exists()) {
    // The lookup by node runs only after this change has called runTaskRequestEntity for the node.
    change {
      runTaskRequestEntity(runNode)
    }
    lookupOne(RunTaskRequestEntity::runNode, runNode)
  }
  else {
    // the most recently created request for this configuration
    lookup(RunTaskRequestEntity::runConfig, runConfig).maxByOrNull { it.eid }
  }

  // If neither the request nor the snapshot gives a debug flag, the run starts without debug, and
  // meta defaults to an empty map.
  val currentIsDebug = currentRunTaskRequest?.runTask?.debug ?: runConfig.recentLink?.recent?.snapshot?.runTask?.debug
  val meta = currentRunTaskRequest?.runTask?.meta ?: runConfig.recentLink?.recent?.snapshot?.runTask?.meta
  runConfigNode(
    configEntity = runConfig,
    debug = currentIsDebug ?: false,
    origin = RunOrigin.RESTART,
    defaultMeta = meta ?: mapOf()
  ) {
    runNode?.let { stopRunNode(it) }
  }
}
