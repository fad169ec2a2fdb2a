/*
 * Finds the run tasks available at an offset in a document. A run config document can answer
 * directly with a single descriptor from its JSON; otherwise every task collector service is
 * queried concurrently, and the non-null answers are collected.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.DocumentEntity
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.common.run.impl.RunTaskCollectorService
import fleet.common.services.services
import fleet.protocol.run.TaskDescriptor
import fleet.util.async.catching
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class TaskDescriptorsAtOffsetLambda(
  private val document: DocumentEntity,
  private val offset: Long,
) {
  /**
   * The async jobs run in the caller's coroutineScope and are awaited in list order, so results
   * keep the order returned by services().
   */
  suspend fun invoke(coroutineScope: CoroutineScope): List<TaskDescriptor> {
    val runJsonEntity =
      lookupOne(RunConfigDocumentEntity::document, document)
    // If the document has a run config entity but nothing matches at the offset, control falls
    // through to the collectors.
    runJsonEntity?.let { runJson ->
      getRunJsonTaskDescriptorAtOffset(runJson, offset)
    }?.let {
      return listOf(it)
    }

    // Otherwise ask every task collector in parallel; failing collectors are logged and skipped.
    return services(RunTaskCollectorService::class, document)
      .map { service ->
        coroutineScope.async {
          catching { service.lookupRunTask(document, offset) }
            .onFailure { logger.warn(it) }
            .getOrNull()
            ?.let {
              // Only the title and type of a collector's result are carried into the descriptor.
              TaskDescriptor(it.title, it.type)
            }
        }
      }
      .mapNotNull { it.await() }
  }
}
