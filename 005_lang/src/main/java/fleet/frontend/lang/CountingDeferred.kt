package fleet.frontend.lang

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async

/**
 * A computation started on the first query and shared by every later one. Once it is cancelled it
 * is not restarted: [queryAsync] gives null and the caller starts a new one.
 */
internal class CountingDeferred<T>(scope: CoroutineScope, compute: suspend (cancellationToken: Any?) -> T) {
  private val deferred: Deferred<T> = scope.async(start = CoroutineStart.LAZY) { compute(null) }

  /** The shared computation, started if needed, or null when it was cancelled. */
  fun queryAsync(): Deferred<T>? {
    if (deferred.isCancelled) return null
    deferred.start()
    return deferred
  }

  /** The result when the computation has finished, else null. */
  @OptIn(ExperimentalCoroutinesApi::class)
  fun getCompleted(): T? =
    if (deferred.isCompleted && !deferred.isCancelled) runCatching { deferred.getCompleted() }.getOrNull() else null
}
