/*
 * Builds the Deferred through the kernel's saga helper, which receives the scope and the
 * completion API as a CompletionService.
 */
package fleet.frontend.code.completion

import fleet.common.code.completion.CompletionService
import fleet.kernel.saga
import fleet.protocol.code.completion.CompletionApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal data object SagaCompletionApiDeferredFactory : CompletionApiDeferredFactory {
  override fun <T> makeDeferred(coroutineScope: CoroutineScope, completionApi: CompletionApi, body: suspend () -> T): Deferred<T> =
    saga(coroutineScope, completionApi as CompletionService) {
      body()
    }
}
