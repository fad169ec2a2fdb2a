/*
 * Runs the body with a plain async in the caller's scope and never uses the completion API
 * argument.
 */
package fleet.frontend.code.completion

import fleet.protocol.code.completion.CompletionApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal data object PlainCompletionApiDeferredFactory : CompletionApiDeferredFactory {
  override fun <T> makeDeferred(coroutineScope: CoroutineScope, completionApi: CompletionApi, body: suspend () -> T): Deferred<T> =
    coroutineScope.async {
      body()
    }
}
