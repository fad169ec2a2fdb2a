/*
 * Returns the provided run config for a document and task descriptor, creating it in the shared
 * change scope when none is found, and sets its type and location either way. Only a newly created
 * config is linked to the document through a ConfigurationComposition.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.lookup

import fleet.api.LocationInFile
import fleet.common.document.DocumentEntity
import fleet.common.run.api.ProvidedRunConfigEntity
import fleet.common.run.impl.ConfigurationComposition
import fleet.kernel.SharedChangeScope
import fleet.protocol.run.TaskDescriptor

internal class GetOrCreateProvidedRunConfig(
  private val document: DocumentEntity,
  private val taskDescriptor: TaskDescriptor,
  private val location: LocationInFile,
) : (SharedChangeScope) -> ProvidedRunConfigEntity {
  override fun invoke(shared: SharedChangeScope): ProvidedRunConfigEntity {
    // The `?:` binds before `.also`, so an existing config skips the linking step below.
    return lookupProvidedRunConfig(document, taskDescriptor)?.apply {
      type = taskDescriptor.type
      location = this@GetOrCreateProvidedRunConfig.location
    } ?: shared.new(ProvidedRunConfigEntity::class) {
      type = taskDescriptor.type
      location = this@GetOrCreateProvidedRunConfig.location
    }.also { created ->
      // Link the new config to the document unless such a composition already exists
      val composition = shared.runCatching { lookup(ConfigurationComposition::owned, created) }
        .getOrNull()
        ?.firstOrNull { it.owner == document }
      if (composition == null) {
        shared.new(ConfigurationComposition::class) {
          owner = document
          owned = created
        }
      }
    }
  }
}
