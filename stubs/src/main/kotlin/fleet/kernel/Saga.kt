// Stand-in for the host's kernel coroutines (fleet.kernel.saga, withEntities, waitFor and friends): code
// that runs while entities exist or conditions hold, and waits on the snapshots the kernel commits.
package fleet.kernel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.asOf
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.exists
import fleet.kernel.rete.Match
import fleet.kernel.rete.Query
import fleet.kernel.rete.WithMatchResult
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.each
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.withMatch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.reflect.KClass

/** Raised in code that ran while entities existed, when one of them is deleted. */
class EntityDoesNotExistException(message: String) : CancellationException(message)

/** Raised when a dispatch channel can take no more. */
class DispatchChannelOverflowException(message: String = "dispatch channel overflow") : IllegalStateException(message)

/** A gate that startup work waits on until it is released. */
class StartupBarrier {
  private val released = CompletableDeferred<Unit>()
  fun release() {
    released.complete(Unit)
  }
  suspend fun await() = released.await()
}

/** A reference to an entity by its id, to hand across and resolve later. */
class EntityRef<out E : Entity>(val eid: Int) {
  /** The entity; throws when it is gone. */
  @Suppress("UNCHECKED_CAST")
  fun deref(): E = entity(eid) as E? ?: throw EntityDoesNotExistException("entity $eid was deleted")
}

fun <E : Entity> E.ref(): EntityRef<E> = EntityRef(eid)

/** Runs [f] while [condition] holds in the committed snapshots; stops it when the condition fails. */
suspend fun <T> tryWithCondition(condition: () -> Boolean, f: suspend CoroutineScope.() -> T): WithMatchResult<T> = coroutineScope {
  val kernel = currentCoroutineContext().kernel
  fun holds(db: DB): Boolean = asOf(db) { runCatching(condition).getOrDefault(false) }
  if (!holds(kernel.publishIfNewer())) {
    return@coroutineScope WithMatchResult.Failure(EntityDoesNotExistException("the condition does not hold"))
  }
  val match = Match(Unit)
  // Apart from this scope, as withMatch's own watcher: an f that does not suspend returns at once.
  val watcher = launch(kotlinx.coroutines.Job()) {
    kernel.dbSource.flow.first { db -> !holds(db) }
    match.retract()
  }
  try {
    withMatch(match) { f() }
  } finally {
    watcher.cancel()
  }
}

/** Runs [f] while all [entities] exist; the result is a failure when one is deleted first. */
suspend fun <T> tryWithEntities(vararg entities: Entity, f: suspend CoroutineScope.() -> T): WithMatchResult<T> =
  tryWithCondition({ entities.all { it.exists() } }, f)

/** Runs [f] while [entity] exists; deleting it cancels [f] with [EntityDoesNotExistException]. */
suspend fun <T> withEntities(entity: Entity, f: suspend CoroutineScope.() -> T): T = withEntities(entity, *emptyArray(), f = f)

/** Runs [f] while all [entities] exist; deleting one cancels it with [EntityDoesNotExistException]. */
suspend fun <T> withEntities(vararg entities: Entity, f: suspend CoroutineScope.() -> T): T =
  when (val r = tryWithEntities(*entities, f = f)) {
    is WithMatchResult.Success -> r.value
    is WithMatchResult.Failure -> throw EntityDoesNotExistException("one of ${entities.toList()} was deleted")
  }

/** Runs [f] on this scope while all [entities] exist; its result, or its cancellation when one is deleted. */
fun <T> CoroutineScope.saga(vararg entities: Entity, title: String? = null, f: suspend CoroutineScope.() -> T): Deferred<T> =
  async(if (title != null) kotlinx.coroutines.CoroutineName(title) else kotlin.coroutines.EmptyCoroutineContext) {
    if (entities.isEmpty()) coroutineScope { f() } else withEntities(*entities, f = f)
  }

/** Runs [f] on this scope while the entities it is [referencing] exist (cancelled when one goes). */
@JvmName("sagaReferencing")
fun <T> CoroutineScope.saga(referencing: Array<out Entity>, title: String? = null, f: suspend CoroutineScope.() -> T): Deferred<T> =
  saga(*referencing, title = title, f = f)

/** Runs [f] on [scope] while all [entities] exist. */
@JvmName("sagaOn")
fun <T> saga(scope: CoroutineScope, vararg entities: Entity, f: suspend CoroutineScope.() -> T): Deferred<T> =
  scope.saga(*entities, f = f)

/** Runs [f] as a change on this scope's coroutines (see [orderedChangeAsync]). */
fun <T> CoroutineScope.changeAsync(f: ChangeScope.() -> T): Deferred<T> = orderedChangeAsync(this, f)

/**
 * Runs [f] as a change on [scope]'s coroutines. Outside a change it starts at once, in the caller's thread, so the
 * async changes that one caller makes commit in the order it makes them.
 */
internal fun <T> orderedChangeAsync(scope: CoroutineScope, f: ChangeScope.() -> T): Deferred<T> =
  scope.async(start = if (com.jetbrains.rhizomedb.DbContext.threadBound.impl is com.jetbrains.rhizomedb.Mut) kotlinx.coroutines.CoroutineStart.DEFAULT
                      else kotlinx.coroutines.CoroutineStart.UNDISPATCHED) { change(f) }

/** Values of [f] as the kernel commits snapshots, each once in a row; a collector busy with one still gets each change after it. */
fun <T> queryAsFlow(f: () -> T): Flow<T> = Query { listOf(f()) }.asValuesFlow().distinctUntilChanged().buffer(Channel.UNLIMITED)

/** Waits until [condition] holds in a committed snapshot. */
suspend fun waitFor(condition: () -> Boolean) {
  waitForNotNull { if (condition()) Unit else null }
}

/** Waits until [f] yields a value in a committed snapshot, and returns it. */
suspend fun <T : Any> waitForNotNull(f: () -> T?): T {
  val source = currentCoroutineContext().kernel.also { it.publishIfNewer() }.dbSource
  return source.flow.map { db -> asOf(db) { runCatching(f).getOrNull() } }.first { it != null }!!
}

suspend fun <T : Any> waitForNotNullWithTimeout(timeoutMs: Long = 5000L, f: () -> T?): T =
  withTimeout(timeoutMs) { waitForNotNull(f) }

suspend fun <T : Any> waitForNotNullWithTimeoutOrNull(timeoutMs: Long = 5000L, f: () -> T?): T? =
  withTimeoutOrNull(timeoutMs) { waitForNotNull(f) }

/** Launches [f] for each entity of [kclass] while it exists. Suspends until cancelled. */
suspend fun <E : Any> launchOnEachEntity(kclass: KClass<E>, f: suspend CoroutineScope.(E) -> Unit) =
  each(kclass).launchOnEach(f)

@JvmName("launchOnEachEntityOfType")
suspend fun <E : Entity> EntityType<E>.launchOnEachEntity(f: suspend CoroutineScope.(E) -> Unit) =
  each(this).launchOnEach(f)

suspend inline fun <reified E : Any> launchOnEachEntity(noinline f: suspend CoroutineScope.(E) -> Unit) =
  launchOnEachEntity(E::class, f)

