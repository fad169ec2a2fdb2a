/*
 * Resolves a run configuration for the current file of a document. Run task collector services for
 * the document are tried first, and the first task found becomes a configuration. Only if none
 * answers do ad-hoc providers for the document's media type get asked, by descending priority.
 * Null means nothing was found.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.lookup

import fleet.api.parent
import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.common.document.location
import fleet.common.document.mediaType
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.getOrCreateRunTaskConfiguration
import fleet.common.run.api.location
import fleet.common.run.impl.RunTaskCollectorService
import fleet.common.services.services
import fleet.frontend.run.api.getOrCreateConfigurationForDocument
import fleet.frontend.run.api.providedLocation
import fleet.protocol.run.TaskDescriptor
import fleet.rpc.client.RpcClientException
import fleet.util.async.catching
import fleet.util.causeOfType
import fleet.util.logging.KLoggers

/**
 * Created lazily, so no logger is built until the first warning.
 */
private val logger by lazy { KLoggers.logger {} }

suspend fun DocumentEntity.currentFileRunConfig(): RunConfigEntity? {
  val providedConfig = getProvidedCurrentFileConfig(this)
  if (providedConfig != null) {
    return providedConfig
  }

  // Without a media type no ad-hoc provider can be looked up, so the search ends with null.
  val mediaType = this.mediaType ?: return null
  // Ad-hoc providers registered for this media type, highest priority first
  val providers = mediaType.lookup(AdhocRunTaskProviderEntity::mediaType)?.sortedByDescending { it.priority } ?: return null

  val firstConfig =
    providers.firstNotNullOfOrNull { provider ->
      // The current file is run as a whole: the provider is asked at its start.
      provider.provider(
        this,
        0L,
      )
    }

  // The location comes from the config itself. Failing that, it is the parent folder of the
  // document's file, and failing that, the config's working directory.
  if (firstConfig != null) {
    // should this Be cached?
    val runUserDetector = firstConfig.getOrCreateRunTaskConfiguration(
      location(firstConfig) ?: firstConfig.providedLocation(documentFileEntity?.fileAddress?.parent() ?: firstConfig.workingDir),
      this
    )
    return runUserDetector
  }

  return null
}

private suspend fun getProvidedCurrentFileConfig(document: DocumentEntity): RunConfigEntity? {
  // A service that throws is skipped rather than ending the search, so the next service still gets
  // asked.
  return services(RunTaskCollectorService::class, document).firstNotNullOfOrNull { runTaskCollectorService ->
    catching {
      runTaskCollectorService.findRunTask(document.uid, null)
    }.onFailure { error ->
      // RPC failures are expected when no backend is available and are not reported
      if (error.causeOfType(RpcClientException::class) == null) {
        logger.warn(error) { "Current file task resolution failed with exception" }
      }
    }.getOrNull()?.let { runTask ->
      val providedLocation = document.location()
      // The task's title and type form the descriptor used to get or create the document's
      // configuration.
      getOrCreateConfigurationForDocument(TaskDescriptor(runTask.title, runTask.type), document, providedLocation)
    }
  }
}
