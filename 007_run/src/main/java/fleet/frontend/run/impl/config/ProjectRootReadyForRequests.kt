/*
 * Returns a lambda that reports, on each call, whether the entity's current status is ready for
 * requests.
 */
package fleet.frontend.run.impl.config

import fleet.api.isReadyForRequests
import fleet.common.fs.SharedProjectRootStatusEntity

internal fun projectRootReadyForRequests(statusEntity: SharedProjectRootStatusEntity): () -> Boolean = {
  statusEntity.status.isReadyForRequests()
}
