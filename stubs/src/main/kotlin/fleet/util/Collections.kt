// Stand-in for the host's small collection helpers (fleet.util): multimaps, a persistent sorted set,
// map merging and sequence helpers.
package fleet.util

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.collections.immutable.toPersistentHashMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A map from keys to lists of values. */
interface Multimap<K, V> {
  operator fun get(key: K): List<V>
  fun put(key: K, value: V)
  val keys: Set<K>
}

fun <K, V> arrayListMultiMap(): Multimap<K, V> = object : Multimap<K, V> {
  private val map = LinkedHashMap<K, ArrayList<V>>()
  override fun get(key: K): List<V> = map[key] ?: emptyList()
  override fun put(key: K, value: V) {
    map.getOrPut(key) { ArrayList() }.add(value)
  }
  override val keys: Set<K> get() = map.keys
}

/** An immutable set kept in natural order; [add] and [remove] return new sets. */
class SortedSet<T : Comparable<T>> private constructor(private val set: java.util.TreeSet<T>) : Iterable<T> {
  constructor() : this(java.util.TreeSet<T>())

  val size: Int get() = set.size
  /** The number of elements, in the Long form some callers compare. */
  fun size(): Long = set.size.toLong()
  fun isEmpty(): Boolean = set.isEmpty()
  /** A view to build a changed set from; this set never changes, so it is the set itself. */
  fun linear(): SortedSet<T> = this
  /** The set to keep after building; the set itself. */
  fun forked(): SortedSet<T> = this
  operator fun contains(e: T): Boolean = set.contains(e)
  fun add(e: T): SortedSet<T> = SortedSet(java.util.TreeSet(set).apply { add(e) })
  fun remove(e: T): SortedSet<T> = SortedSet(java.util.TreeSet(set).apply { remove(e) })
  fun first(): T = set.first()
  /** The [i]-th element in order. */
  fun nth(i: Int): T = set.elementAt(i)
  override fun iterator(): Iterator<T> = set.iterator()
  override fun equals(other: Any?): Boolean = other is SortedSet<*> && other.set == set
  override fun hashCode(): Int = set.hashCode()
  override fun toString(): String = set.toString()
}

/** The union of [a] and [b]; for a key in both, [f] (key, a's value, b's value) gives the value. */
fun <K, V> merge(a: Map<K, V>, b: Map<K, V>, f: (K, V, V) -> V): Map<K, V> {
  val result = LinkedHashMap(a)
  for ((k, v) in b) {
    @Suppress("UNCHECKED_CAST")
    result[k] = if (k in a) f(k, a[k] as V, v) else v
  }
  return result
}

fun <T : Comparable<T>> max(a: T, b: T): T = if (a >= b) a else b

/** The elements up to and including the first one for which [predicate] is false. */
fun <T> Sequence<T>.takeWhileInclusive(predicate: (T) -> Boolean): Sequence<T> = sequence {
  for (e in this@takeWhileInclusive) {
    yield(e)
    if (!predicate(e)) break
  }
}

fun <T> Iterable<T>.takeWhileInclusive(predicate: (T) -> Boolean): List<T> = asSequence().takeWhileInclusive(predicate).toList()

/** The only element, null when there is none; throws when there are several. */
fun <T> Iterable<T>.singleOrNullOrThrow(): T? {
  val it = iterator()
  if (!it.hasNext()) return null
  val first = it.next()
  require(!it.hasNext()) { "more than one element in $this" }
  return first
}

fun <T> Sequence<T>.singleOrNullOrThrow(): T? = asIterable().singleOrNullOrThrow()

/** [f] applied to this when [condition] holds, else this. */
inline fun <T> T.letIf(condition: Boolean, f: (T) -> T): T = if (condition) f(this) else this

/** [letIf] on a modifier chain, started from the empty Modifier too. */
@JvmName("letIfModifier")
inline fun androidx.compose.ui.Modifier.letIf(condition: Boolean, f: (androidx.compose.ui.Modifier) -> androidx.compose.ui.Modifier): androidx.compose.ui.Modifier =
  if (condition) f(this) else this

/**
 * Fills this list in groups: [body] adds elements and calls its argument to start a new group; between groups
 * that both hold elements, [separator] adds the separator rows to the list itself.
 */
fun <T> MutableList<T>.updateSeparating(separator: MutableList<T>.() -> Unit, body: MutableList<T>.(newGroup: () -> Unit) -> Unit) {
  var groupStart = size
  var hasPrevious = isNotEmpty()
  fun closeGroup() {
    if (size > groupStart) {
      if (hasPrevious) {
        val group = subList(groupStart, size).toList()
        subList(groupStart, size).clear()
        separator()
        addAll(group)
      }
      hasPrevious = true
    }
    groupStart = size
  }
  body { closeGroup() }
  closeGroup()
}

fun <T> Iterable<T>.toBifurcan(): io.lacuna.bifurcan.List<T> = io.lacuna.bifurcan.List.from(this)

/** Serializes a [PersistentMap] as a map. */
class KPersistentMapSerializer<K, V>(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>) : KSerializer<PersistentMap<K, V>> {
  private val delegate = MapSerializer(keySerializer, valueSerializer)
  override val descriptor = delegate.descriptor
  override fun serialize(encoder: Encoder, value: PersistentMap<K, V>) = delegate.serialize(encoder, value)
  override fun deserialize(decoder: Decoder): PersistentMap<K, V> = delegate.deserialize(decoder).toPersistentHashMap()
}

private val longCounter = java.util.concurrent.atomic.AtomicLong()

/** A new value on every call: a counter shared by the whole program. */
fun nextLongValue(): Long = longCounter.incrementAndGet()

/** Random numbers for callers that don't need a seed. */
object Random {
  fun nextLong(): Long = kotlin.random.Random.nextLong()
  fun nextInt(): Int = kotlin.random.Random.nextInt()
  fun nextInt(until: Int): Int = kotlin.random.Random.nextInt(until)
}
