// Stand-in for the host's reactive queries (fleet.kernel.rete): running a query against each committed
// snapshot, as flows of matches, and running code for as long as a match holds.
package fleet.kernel.rete

import com.jetbrains.rhizomedb.asOf
import fleet.kernel.kernel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** The matches that come and go as the kernel commits snapshots, starting with the newest one. */
fun <T> tokenSetsFlow(query: Query<T>): Flow<TokenSet<T>> = flow {
  var current = LinkedHashMap<Any?, ArrayDeque<Match<T>>>()
  try {
    val kernel = currentCoroutineContext().kernel
    kernel.publishIfNewer()
    kernel.dbSource.flow.collect { db ->
      val values = asOf(db) { query.keyedNow() }
      val next = LinkedHashMap<Any?, ArrayDeque<Match<T>>>()
      val asserted = ArrayList<Match<T>>()
      for ((k, v) in values) {
        val m = current[k]?.removeFirstOrNull() ?: Match(v).also { asserted.add(it) }
        next.getOrPut(k) { ArrayDeque() }.add(m)
      }
      val retracted = current.values.flatten()
      retracted.forEach { it.retract() }
      current = next
      if (asserted.isNotEmpty() || retracted.isNotEmpty()) emit(TokenSet(asserted, retracted))
    }
  } finally {
    current.values.flatten().forEach { it.retract() }
  }
}

@JvmName("tokenSetsFlowOnQuery")
fun <T> Query<T>.tokenSetsFlow(): Flow<TokenSet<T>> = tokenSetsFlow(this)

/** Each match that comes ([Token.added]) or goes, retractions first. */
fun <T> Query<T>.tokensFlow(): Flow<Token<T>> = flow {
  tokenSetsFlow(this@tokensFlow).collect { set ->
    set.retracted.forEach { emit(Token(false, it)) }
    set.asserted.forEach { emit(Token(true, it)) }
  }
}

/** Each match as it comes. */
fun <T> Query<T>.matchesFlow(): Flow<Match<T>> = flow {
  tokenSetsFlow(this@matchesFlow).collect { set -> set.asserted.forEach { emit(it) } }
}

@JvmName("matchesFlowOf")
fun <T> matchesFlow(query: Query<T>): Flow<Match<T>> = query.matchesFlow()

/** Each value as it comes. */
fun <T> Query<T>.asValuesFlow(): Flow<T> = matchesFlow().map { it.value }

/** The outcome of running code while a match holds. */
sealed class WithMatchResult<out T> {
  data class Success<out T>(val value: T) : WithMatchResult<T>()
  data class Failure(val reason: Throwable) : WithMatchResult<Nothing>()
}

/** The value of a success, else null. */
val <T> WithMatchResult<T>.successOrNull: T? get() = (this as? WithMatchResult.Success<T>)?.value

fun <T> WithMatchResult<T>.getOrNull(): T? = successOrNull

/** Raised in code that ran under a match when the match went away. */
class MatchRetractedException(match: Match<*>) : CancellationException("$match was retracted")

/**
 * Runs [f] on the match's value; it is cancelled, and the result is a failure, when the match goes. [f] starts at once in
 * the caller's thread, and one that does not suspend returns without a suspension (the watcher is not waited for).
 */
suspend fun <T, R> withMatch(match: Match<T>, f: suspend CoroutineScope.(T) -> R): WithMatchResult<R> = coroutineScope {
  // An entity's match goes with the entity: one already gone from the newest snapshot is gone (its retraction is seen later).
  if (!match.isValid || (match.value as? com.jetbrains.rhizomedb.Entity)?.let { com.jetbrains.rhizomedb.exists(it) } == false) return@coroutineScope WithMatchResult.Failure(MatchRetractedException(match))
  val work = async(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) { f(match.value) }
  val watcher = launch(kotlinx.coroutines.Job()) {
    match.awaitRetraction()
    work.cancel(MatchRetractedException(match))
  }
  try {
    WithMatchResult.Success(work.await())
  } catch (e: CancellationException) {
    if (!isActive || match.isValid) throw e
    WithMatchResult.Failure(e)
  } finally {
    watcher.cancel()
  }
}

@JvmName("withMatchOnMatch")
suspend fun <T, R> Match<T>.withMatch(f: suspend CoroutineScope.(T) -> R): WithMatchResult<R> = withMatch(this, f)

/** Runs [f] on each match in turn, while the match holds. */
suspend fun <T> Flow<Match<T>>.collectMatches(f: suspend CoroutineScope.(T) -> Unit) {
  collect { match -> withMatch(match, f) }
}

/** Runs [f] on each value as it comes, one at a time. */
suspend fun <T> Query<T>.collect(f: suspend CoroutineScope.(T) -> Unit) {
  coroutineScope { asValuesFlow().collect { f(it) } }
}

@JvmName("collectQuery")
suspend fun <T> collect(query: Query<T>, f: suspend CoroutineScope.(T) -> Unit) = query.collect(f)

/** Runs [f] on each value as it comes, cancelling the run for the previous one. */
suspend fun <T> Query<T>.collectLatest(f: suspend CoroutineScope.(T) -> Unit) {
  asValuesFlow().collectLatest { coroutineScope { f(it) } }
}

/**
 * Launches [f] for each match; each run is cancelled when its match goes. Suspends until cancelled. A run that fails
 * is logged and ends alone: the other runs and the runs for later matches go on.
 */
suspend fun <T> Query<T>.launchOnEach(f: suspend CoroutineScope.(T) -> Unit) {
  val logFailure = kotlinx.coroutines.CoroutineExceptionHandler { _, e ->
    fleet.util.logging.KLoggers.logger(Query::class).error(e) { "a run of launchOnEach failed" }
  }
  kotlinx.coroutines.supervisorScope {
    matchesFlow().collect { match -> launch(logFailure) { withMatch(match, f) } }
  }
}

@JvmName("launchOnEachQuery")
suspend fun <T> launchOnEach(query: Query<T>, f: suspend CoroutineScope.(T) -> Unit) = query.launchOnEach(f)

/** The first value the query yields, waiting for one. */
suspend fun <T> Query<T>.first(): T = asValuesFlow().first()

suspend fun <T> Query<T>.first(p: (T) -> Boolean): T = asValuesFlow().first(p)
