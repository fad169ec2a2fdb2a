package fleet.frontend.code.completion

import fleet.protocol.code.completion.CompletionApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/** Starts the calls of a completion flow on a completion service, each as a deferred in [scope]. */
interface CompletionApiDeferredFactory {
  fun <T> makeDeferred(scope: CoroutineScope, service: CompletionApi, body: suspend () -> T): Deferred<T>
}
