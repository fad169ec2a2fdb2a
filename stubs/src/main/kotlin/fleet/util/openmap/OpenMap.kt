// Stand-in for the host's typed heterogeneous maps (fleet.util.openmap): values stored under typed keys
// of a domain.
package fleet.util.openmap

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf

/** A key of a value of type [T] in maps of [Domain]. */
interface Key<T, Domain>

/** An immutable map from keys of [Domain] to values bounded by [V]. */
interface BoundedOpenMap<out Domain, out V> {
  val map: PersistentMap<Key<*, *>, Any?>

  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: Key<T, in Domain>): T? = map[key] as T?
  fun <T> assoc(key: Key<T, in Domain>, value: T): BoundedOpenMap<Domain, V> = PersistentBoundedOpenMap(map.put(key, value))
  fun dissoc(key: Key<*, in Domain>): BoundedOpenMap<Domain, V> = PersistentBoundedOpenMap(map.remove(key))
  fun isEmpty(): Boolean = map.isEmpty()
  operator fun contains(key: Key<*, in Domain>): Boolean = map.containsKey(key)
  val keys: Set<Key<*, *>> get() = map.keys
  @Suppress("UNCHECKED_CAST")
  fun asMap(): Map<Key<Any, @UnsafeVariance Domain>, V> = map as Map<Key<Any, Domain>, V>
  fun mutable(): MutableBoundedOpenMap<@UnsafeVariance Domain, @UnsafeVariance V> = MutableBoundedOpenMap(map)
  fun persistent(): BoundedOpenMap<Domain, V> = PersistentBoundedOpenMap(map)

  companion object {
    fun <Domain, V> empty(): BoundedOpenMap<Domain, V> = PersistentBoundedOpenMap(persistentHashMapOf())
    fun <Domain, V> emptyBounded(): BoundedOpenMap<Domain, V> = PersistentBoundedOpenMap(persistentHashMapOf())
  }
}

internal data class PersistentBoundedOpenMap<Domain, V>(override val map: PersistentMap<Key<*, *>, Any?>) : BoundedOpenMap<Domain, V>

/** A map of [Domain] with no bound on its values. */
typealias OpenMap<Domain> = BoundedOpenMap<Domain, Any>

/** Builds a map of [Domain]. */
fun <Domain> OpenMap(builder: MutableBoundedOpenMap<Domain, Any>.() -> Unit): BoundedOpenMap<Domain, Any> =
  MutableBoundedOpenMap.empty<Domain, Any>().apply(builder).persistent()

/** A map that is filled in place; [persistent] takes a snapshot. */
class MutableBoundedOpenMap<out Domain, V>(initial: PersistentMap<Key<*, *>, Any?>) : BoundedOpenMap<Domain, V> {
  override var map: PersistentMap<Key<*, *>, Any?> = initial
    private set

  operator fun <T> set(key: Key<T, in Domain>, value: T) {
    map = map.put(key, value)
  }

  fun remove(key: Key<*, in Domain>) {
    map = map.remove(key)
  }

  fun <T> update(key: Key<T, in Domain>, f: (T?) -> T) = set(key, f(get(key)))

  /** The value under [key]; when there is none, [default]'s value, stored first. */
  @Suppress("UNCHECKED_CAST")
  fun <T> getOrInit(key: Key<T, in Domain>, default: () -> T): T =
    if (map.containsKey(key)) map[key] as T else default().also { set(key, it) }

  fun putAll(other: BoundedOpenMap<@UnsafeVariance Domain, *>) {
    map = map.putAll(other.map)
  }

  override fun persistent(): BoundedOpenMap<Domain, V> = PersistentBoundedOpenMap(map)

  override fun equals(other: Any?): Boolean = other is BoundedOpenMap<*, *> && other.map == map
  override fun hashCode(): Int = map.hashCode()
  override fun toString(): String = map.toString()

  companion object {
    /** A map of any domain (its type is fixed by where it goes: maps are covariant in their domain). */
    fun from(map: PersistentMap<Key<*, *>, Any?>): MutableBoundedOpenMap<Nothing, Any> = MutableBoundedOpenMap(map)
    fun <Domain, V> empty(): MutableBoundedOpenMap<Domain, V> = MutableBoundedOpenMap(persistentHashMapOf())
    fun <Domain, V> emptyBounded(): MutableBoundedOpenMap<Domain, V> = MutableBoundedOpenMap(persistentHashMapOf())
  }
}

/** The entries of both maps; where both hold a key, [other]'s value wins. */
operator fun <Domain, V> BoundedOpenMap<Domain, V>.plus(other: BoundedOpenMap<Domain, V>): BoundedOpenMap<Domain, V> =
  PersistentBoundedOpenMap(map.putAll(other.map))

/** Same as [plus]. */
fun <Domain, V> BoundedOpenMap<Domain, V>.merge(other: BoundedOpenMap<Domain, V>): BoundedOpenMap<Domain, V> = this + other
