/*
 * Returns a lambda that checks, when called, that the status entity still exists and is not
 * Ignored.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.exists
import fleet.api.ProjectRootStatus
import fleet.common.fs.SharedProjectRootStatusEntity

internal fun projectRootExistsAndNotIgnored(statusEntity: SharedProjectRootStatusEntity): () -> Boolean = {
  exists(statusEntity) && statusEntity.status != ProjectRootStatus.Ignored
}
