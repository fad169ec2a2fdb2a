/*
 * Subscribes one document to one daemon service. It launches the subscribe block on the given
 * scope, then loops inside durable. Each pass first re-applies any cached batches and novelty,
 * then collects status notifications. UPDATE fetches analysis results, and ANALYZING clears
 * finished inside change. When the stream completes, it waits a second and resubscribes; after
 * repeated endings it marks the entity finished with an error and returns.
 */
package fleet.frontend.code.daemon

import fleet.common.code.daemon.DaemonService
import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.kernel.change
import fleet.protocol.code.daemon.DaemonStatus
import fleet.rpc.client.durable
import fleet.util.async.chunkedByTimeout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.launch

class DocumentSubscriber(private val documentDaemonEntity: DocumentDaemonEntity,
                         private val daemonService: DaemonService): suspend (CoroutineScope, DocumentEntity) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, document: DocumentEntity) {
    scope.launch(block = subscribeBlock(documentDaemonEntity))

    durable {
      var fails = 0
      while(true) {
        // Only the novelty is tested, so the batches must be set whenever it is, or the !! below
        // throws.
        if(documentDaemonEntity.cachedNoveltyToApply != null) {
          val cb = documentDaemonEntity.cachedBatchesToApply!!
          val cn = documentDaemonEntity.cachedNoveltyToApply!!
          DocumentDaemonEntity.logger.debug {
            "Re-applying cached batch of size ${cb.size}"
          }


          applyBatchesAndNovelty(documentDaemonEntity, cb, cn)
        }
        // keep only the last occurrence of each status within a chunk, preserving their order
        daemonService.subscribeToDaemon(document.uid).chunkedByTimeout(300L).flatMapConcat {
          // For a chunk UPDATE, ANALYZING, UPDATE this emits ANALYZING, UPDATE.
          it.reversed().distinct().reversed().asFlow()
        }.collect {
          DocumentDaemonEntity.logger.trace {
            "DaemonSub: Notification $it. From ${daemonService.provider.presentableName}"
          }

          when (it) {
            DaemonStatus.UPDATE -> fetchAnalysisResults(documentDaemonEntity)
            DaemonStatus.ANALYZING -> change {
              documentDaemonEntity.finished = false
            }
            else -> Unit
          }
        }
        DocumentDaemonEntity.logger.warn {
          "Subscription to daemon ended abruptly for ${document.documentFileEntity?.fileAddress}"
        }

        delay(1000L)
        // give up after a few resubscription attempts
        if (fails++ > 3) {
          change {
            documentDaemonEntity.finished = true
            documentDaemonEntity.error = "Smart Mode subscription could not be established for this file"
          }
          return@durable
        }
        else {
          continue
        }
      }
    }
  }


}
