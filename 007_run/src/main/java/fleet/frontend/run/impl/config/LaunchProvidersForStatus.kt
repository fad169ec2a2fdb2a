/*
 * Waits until a project root can take requests and has a Run Anything service, then creates that
 * root's Run Anything configuration entities inside durable.
 */
package fleet.frontend.run.impl.config

import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.run.impl.RunAnythingService
import fleet.kernel.waitFor
import fleet.kernel.waitForNotNull
import fleet.kernel.withEntities
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.launchProvidersForStatus(statusEntity: SharedProjectRootStatusEntity) {
  // Steps run in this order, so no lookup happens before the root reports readiness.
  waitFor(projectRootReadyForRequests(statusEntity))
  // Suspends until the service query yields a non-null entity.
  val service = waitForNotNull(projectRootRunAnythingService(statusEntity))
  val projectRoot = statusEntity.root
  // Runs only while both the project root and the service entities are alive
  withEntities(projectRoot, service) {
    // The service entity is cast to RunAnythingService for the creation call.
    val runAnythingService = service as RunAnythingService
    durable {
      createRunAnythingConfigurationEntities(runAnythingService, projectRoot)
    }
  }
}
