// Stand-in for the host's reactive queries (fleet.kernel.rete): a query yields a bag of values from the
// snapshot it reads; run against each committed snapshot in turn, the values that appear are asserted
// as matches and those that go away are retracted. A value made by map or filter from another is the same match
// only while that one is: a new value upstream (an entity's changed attribute read in a map) makes a new match.
package fleet.kernel.rete

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.exists
import kotlinx.coroutines.CompletableDeferred
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.javaGetter

/** A query: the values it yields in the snapshot that the caller reads. */
fun interface Query<out T> {
  fun produce(): List<T>

  /** Each value with what its match is known by: the value itself, or for a value of [map] or [filter], its origin's. */
  fun produceKeyed(): List<Pair<Any?, T>> = produce().map { it to it }
}

/** One value of a query, valid until the query stops yielding it. */
class Match<out T> internal constructor(val value: T) {
  private val retraction = CompletableDeferred<Unit>()
  val isValid: Boolean get() = !retraction.isCompleted
  fun validate(): Boolean = isValid
  internal fun retract() {
    retraction.complete(Unit)
  }
  suspend fun awaitRetraction() = retraction.await()
  override fun toString(): String = "Match($value)"
}

/** A match that came ([added]) or went. */
class Token<out T>(val added: Boolean, val match: Match<T>) {
  val value: T get() = match.value
}

/** The matches that came and went between two snapshots. */
class TokenSet<out T>(val asserted: List<Match<T>>, val retracted: List<Match<T>>)

/** The values of a query in the snapshot that the caller reads; an entity deleted under it yields none. */
internal fun <T> Query<T>.valuesNow(): List<T> = try {
  produce()
} catch (e: kotlinx.coroutines.CancellationException) {
  throw e
} catch (_: RuntimeException) {
  emptyList()
}

internal fun <T> Query<T>.keyedNow(): List<Pair<Any?, T>> = try {
  produceKeyed()
} catch (e: kotlinx.coroutines.CancellationException) {
  throw e
} catch (_: RuntimeException) {
  emptyList()
}

private fun <T> keyed(f: () -> List<Pair<Any?, T>>): Query<T> = object : Query<T> {
  override fun produce(): List<T> = f().map { it.second }
  override fun produceKeyed(): List<Pair<Any?, T>> = f()
}

/** A query of one value, computed from the snapshot. */
fun <T> query(f: () -> T): Query<T> = Query { listOf(f()) }

fun <T : Any> queryNotNull(f: () -> T?): Query<T> = Query { listOfNotNull(f()) }

/** A query of the given values, whatever the snapshot. */
fun <T> queryOf(vararg values: T): Query<T> = Query { values.toList() }

/** Every entity of [kclass]. */
fun <E : Any> each(kclass: KClass<E>): Query<E> = Query { byEntityType(kclass) }

inline fun <reified E : Any> each(): Query<E> = each(E::class)

fun <E : Entity> each(type: EntityType<E>): Query<E> = Query { type.all() }

@JvmName("eachOfType")
fun <E : Entity> EntityType<E>.each(): Query<E> = each(this)

@JvmName("eachOfClass")
fun <E : Any> KClass<E>.each(): Query<E> = each(this)

/** The entity while it exists. */
fun <E : Entity> E.asQuery(): Query<E> = Query { if (exists()) listOf(this) else emptyList() }

/** Every entity that has [property], with its value. */
fun <E : Any, V> column(property: KProperty1<E, V>): Query<Pair<E, V>> = Query {
  val kclass = property.javaGetter?.declaringClass?.kotlin
  @Suppress("UNCHECKED_CAST")
  val all = if (kclass != null) byEntityType(kclass as KClass<E>) else emptyList()
  all.mapNotNull { e -> runCatching { property.get(e) }.getOrNull()?.let { e to it } }
}

fun <T> Query<T>.filter(p: (T) -> Boolean): Query<T> = keyed { keyedNow().filter { p(it.second) } }

fun <T, R> Query<T>.map(f: (T) -> R): Query<R> = keyed { keyedNow().map { (k, v) -> f(v).let { (k to it) to it } } }

fun <T, R> Query<T>.rawMap(f: (T) -> R): Query<R> = map(f)

fun <T, R : Any> Query<T>.mapNotNull(f: (T) -> R?): Query<R> =
  keyed { keyedNow().mapNotNull { (k, v) -> f(v)?.let { (k to it) to it } } }

fun <T : Any> Query<T?>.filterNotNull(): Query<T> = keyed { keyedNow().mapNotNull { (k, v) -> v?.let { k to it } } }

fun <T> Query<T>.distinct(): Query<T> = Query { valuesNow().distinct() }

/** For each value, the entities whose [property] holds it. */
fun <E : Any, V> Query<V>.lookup(property: KProperty1<E, V>): Query<E> =
  Query { valuesNow().flatMap { com.jetbrains.rhizomedb.lookup(property, it) } }

@JvmName("lookupAttribute")
fun <V> Query<V>.lookup(attribute: Attributes.Attribute<V>): Query<Entity> =
  Query { valuesNow().flatMap { entities(attribute, it) } }

/** For each value, the entities of the attribute's own type whose [attribute] holds it. */
@JvmName("lookupOwnedAttribute")
fun <E : Entity, V> Query<V>.lookup(attribute: Attributes.OwnedRequired<E, V>): Query<E> =
  Query { valuesNow().flatMap { com.jetbrains.rhizomedb.entities(attribute, it) } }

/** For each entity, the value of its [property]. */
fun <E, V> Query<E>.getOne(property: KProperty1<E, V>): Query<V> =
  Query { valuesNow().filter { it !is Entity || it.exists() }.map { property.get(it) } }

/** The values of both queries, each with each. */
fun <A, B> product(a: Query<A>, b: Query<B>): Query<Pair<A, B>> =
  Query { a.valuesNow().let { xs -> b.valuesNow().flatMap { y -> xs.map { x -> x to y } } } }

/** A query whose values are paired by key in [join]. */
class Keyed<K, T> internal constructor(val query: Query<T>, val key: (T) -> K)

fun <T, K> Query<T>.on(key: (T) -> K): Keyed<K, T> = Keyed(this, key)

/** The pairs of values of both queries whose keys are equal. */
fun <K, A, B> Keyed<K, A>.join(other: Keyed<K, B>): Query<Pair<A, B>> = Query {
  val right = other.query.valuesNow().groupBy(other.key)
  query.valuesNow().flatMap { x -> right[key(x)].orEmpty().map { y -> x to y } }
}

/** The values the query yields in the snapshot that the caller reads. */
fun <T> Query<T>.matches(): List<T> = valuesNow()
