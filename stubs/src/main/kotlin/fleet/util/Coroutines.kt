// Stand-in for the host's coroutine helpers (fleet.util): cancellation tokens for blocking work,
// sending that waits, and running outside the caller's causality.
package fleet.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel

/** Lets blocking work check whether it should stop. */
fun interface CancellationToken {
  fun isCancelled(): Boolean

  fun checkCancelled() {
    if (isCancelled()) throw kotlinx.coroutines.CancellationException("cancelled")
  }

  companion object {
    val NonCancellable: CancellationToken = CancellationToken { false }
  }
}

/** A token that is cancelled once this job is. */
fun Job.cancellationToken(): CancellationToken = CancellationToken { isCancelled }

/** The call form of [Job.cancellationToken]. */
@JvmName("cancellationTokenOf")
fun cancellationToken(job: Job): CancellationToken = job.cancellationToken()

/** Sends [element], waiting for room when the channel is full. */
suspend fun <E> SendChannel<E>.trySendSuspending(element: E) {
  if (trySend(element).isSuccess) return
  send(element)
}

/** Runs [body] detached from the caller's causality; this stand-in tracks none, so it just runs it. */
inline fun <T> withoutCausality(body: () -> T): T = body()
