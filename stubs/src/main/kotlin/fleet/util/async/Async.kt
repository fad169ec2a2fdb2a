// Stand-in for the host's coroutine and flow helpers (fleet.util.async).
package fleet.util.async

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/** Runs [body]; its failure, other than cancellation, comes back as a failed [Result]. */
inline fun <T> catching(body: () -> T): Result<T> =
  try {
    Result.success(body())
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    Result.failure(e)
  }

/** Runs [body] and cancels [job] once it is done. */
inline fun <T> use(job: Job, body: () -> T): T =
  try {
    body()
  }
  finally {
    job.cancel()
  }

/** The next element of [channel], or a failure once it is closed. */
suspend fun <T> receiveResult(channel: ReceiveChannel<T>): Result<T> {
  val r = channel.receiveCatching()
  return if (r.isSuccess) Result.success(r.getOrThrow())
  else Result.failure(r.exceptionOrNull() ?: NoSuchElementException("channel is closed"))
}

/** Starts collecting this flow in [scope] into a channel that the caller reads. */
fun <T> Flow<T>.consumeToChannelIn(scope: CoroutineScope): ReceiveChannel<T> =
  scope.produce(capacity = Channel.UNLIMITED) { collect { send(it) } }

/** Groups the elements that arrive while the collector is busy. */
fun <T> Flow<T>.chunked(): Flow<List<T>> = channelFlow {
  val ch = Channel<T>(Channel.UNLIMITED)
  launch {
    try { collect { ch.send(it) } } finally { ch.close() }
  }
  while (true) {
    val first = ch.receiveCatching().getOrNull() ?: break
    val chunk = mutableListOf(first)
    while (true) chunk.add(ch.tryReceive().getOrNull() ?: break)
    send(chunk)
  }
}

/** Groups the elements that arrive within [timeoutMs] of the first of each group. */
fun <T> Flow<T>.chunkedByTimeout(timeoutMs: Long): Flow<List<T>> = channelFlow {
  val ch = Channel<T>(Channel.UNLIMITED)
  launch {
    try { collect { ch.send(it) } } finally { ch.close() }
  }
  while (true) {
    val first = ch.receiveCatching().getOrNull() ?: break
    val chunk = mutableListOf(first)
    val deadline = System.currentTimeMillis() + timeoutMs
    var open = true
    while (open) {
      val left = deadline - System.currentTimeMillis()
      if (left <= 0) break
      select<Unit> {
        ch.onReceiveCatching { r -> r.getOrNull()?.let(chunk::add) ?: run { open = false } }
        onTimeout(left) { open = false }
      }
    }
    send(chunk)
  }
}

/** While the collector is busy, the elements that arrive are folded together with [reduce]. */
fun <T> Flow<T>.conflateReduce(reduce: (T, T) -> T): Flow<T> = flow {
  coroutineScope {
    val ch = Channel<T>(Channel.UNLIMITED)
    launch {
      try { this@conflateReduce.collect { ch.send(it) } } finally { ch.close() }
    }
    while (true) {
      val r = ch.receiveCatching()
      if (r.isClosed) break
      var acc: T = r.getOrThrow()
      while (true) acc = reduce(acc, ch.tryReceive().getOrNull() ?: break)
      emit(acc)
    }
  }
}.buffer(0)

/** Runs [block] with this job, then cancels the job, also when [block] throws. */
inline fun <R> Job.use(block: (Job) -> R): R =
  try {
    block(this)
  }
  finally {
    cancel()
  }
