/*
 * Returns a lambda that looks up services by the project root service's provider and yields the
 * first RunAnythingService among them, or null.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.lookup
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.run.impl.RunAnythingService
import fleet.common.topology.ServiceEntity

internal fun projectRootRunAnythingService(statusEntity: SharedProjectRootStatusEntity): () -> ServiceEntity<*>? = {
  ServiceEntity<*>::provider.lookup(statusEntity.projectRootService.provider).firstNotNullOfOrNull {
    if (it is RunAnythingService) it else null
  }
}
