/*
 * Creates Run Anything configuration entities for one project root through the given service.
 */
package fleet.frontend.run.impl.config

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.impl.RunAnythingService
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.createWorkspaceProviders(
  runAnythingService: RunAnythingService,
  projectRootEntity: SharedProjectRootEntity,
) {
  // The creation call runs inside durable from the RPC client, within the caller's coroutine
  // scope.
  durable {
    createRunAnythingConfigurationEntities(runAnythingService, projectRootEntity)
  }
}
