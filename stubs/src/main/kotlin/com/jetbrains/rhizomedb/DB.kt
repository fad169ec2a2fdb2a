// Stand-in for the host's entity database (rhizomedb): immutable snapshots, the mutable view of a change,
// and the context that tells the current thread which one it reads.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.Schema
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentHashSetOf
import kotlinx.collections.immutable.persistentHashMapOf
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass

/** What a query reads: a snapshot or the mutable view of a change. */
interface Q {
  val original: Q
  val db: DB
}

/**
 * One immutable snapshot: for each entity its class and its attribute values by attribute id; and, for each attribute,
 * the entities that hold each value (or a collection with it), so that a lookup does not read every entity.
 */
class DB internal constructor(
  internal val types: PersistentMap<EID, KClass<*>>,
  internal val values: PersistentMap<EID, PersistentMap<Int, Any>>,
  internal val index: PersistentMap<Int, PersistentMap<Any, PersistentSet<EID>>> = persistentHashMapOf(),
) : Q {
  override val original: Q get() = this
  override val db: DB get() = this

  companion object {
    fun empty(): DB = DB(persistentHashMapOf(), persistentHashMapOf())
    private val latest = AtomicReference(empty())

    /** The newest committed snapshot. */
    fun current(): DB = latest.get()
    internal fun publish(db: DB) = latest.set(db)

    /** Run after each change commits, with the new snapshot. */
    val onPublish: MutableList<(DB) -> Unit> = java.util.concurrent.CopyOnWriteArrayList()
  }
}

/** The writes of one change, applied to a snapshot as they come. */
class Mut internal constructor(override val original: DB) : Q {
  override var db: DB = original
    internal set

  internal fun put(eid: EID, attr: Int, value: Any?) {
    // A write to a deleted entity throws as a read of it does: code that ran while it existed is cancelled by it.
    val old = db.values[eid] ?: throw fleet.kernel.EntityDoesNotExistException("entity $eid does not exist")
    // A write of the value there leaves the snapshot as it is (a change that writes nothing new commits no new one).
    if (old[attr] == value) return
    db = DB(db.types, db.values.put(eid, if (value == null) old.remove(attr) else old.put(attr, value)),
            db.index.indexed(eid, attr, old[attr], value))
  }

  internal fun create(eid: EID, kclass: KClass<*>) {
    db = DB(db.types.put(eid, kclass), db.values.put(eid, persistentHashMapOf()), db.index)
  }

  internal fun remove(eid: EID) {
    val index = db.values[eid].orEmpty().entries.fold(db.index) { index, (attr, value) -> index.indexed(eid, attr, value, null) }
    db = DB(db.types.remove(eid), db.values.remove(eid), index)
  }
}

/** The key under which [value] is indexed: an entity by its id, as entities are equal by it. */
internal fun indexKey(value: Any): Any = if (value is Entity) EntityKey(value.eid) else value

private data class EntityKey(val eid: EID)

/** The entities whose value of an attribute [test] accepts is, or holds, the entity [eid]. */
internal fun DB.referring(eid: EID, test: (Int) -> Boolean): Set<EID> =
  index.entries.filter { (attr, _) -> test(attr) }.flatMapTo(HashSet()) { (_, byValue) -> byValue[EntityKey(eid)].orEmpty() }

/** The keys of a stored value: the value, and each element of a collection. */
private fun indexKeys(value: Any?): List<Any> =
  if (value == null) emptyList() else listOf(indexKey(value)) + ((value as? Collection<*>)?.filterNotNull()?.map(::indexKey) ?: emptyList())

/** This index once [eid]'s value of [attr] is [new] instead of [old]. */
private fun PersistentMap<Int, PersistentMap<Any, PersistentSet<EID>>>.indexed(eid: EID, attr: Int, old: Any?, new: Any?):
  PersistentMap<Int, PersistentMap<Any, PersistentSet<EID>>> {
  var byValue = this[attr] ?: persistentHashMapOf()
  for (key in indexKeys(old)) {
    val eids = byValue[key]?.remove(eid) ?: continue
    byValue = if (eids.isEmpty()) byValue.remove(key) else byValue.put(key, eids)
  }
  for (key in indexKeys(new)) byValue = byValue.put(key, (byValue[key] ?: persistentHashSetOf()).add(eid))
  return put(attr, byValue)
}

class DbContext<out QQ> internal constructor(var _private_value: Any) {
  val impl: Q get() = _private_value as Q

  /** Runs [f] as part of the change this context is, or whose snapshot before it is (one partition here). */
  fun <T> ensureMutable(f: ChangeScope.() -> T): T =
    (impl as? Mut ?: runningChange.get()?.takeIf { it.original === impl } ?: throw OutOfMutableDbContext()).let { mut ->
      withContext(mut) { ChangeScopeImpl(mut).f() }
    }

  companion object {
    private val bound = ThreadLocal<DbContext<Q>?>()

    /**
     * The context of this thread: the change or snapshot it runs in, else the newest snapshot (a read of it is a read of
     * [Drawn.published], so that what Compose draws from the newest snapshot is drawn again when a change commits).
     */
    val threadBound: DbContext<Q> get() = bound.get() ?: DbContext(Drawn.published.value.let { DB.current() })

    /** Whether a change or a snapshot is bound to this thread. */
    fun isBound(): Boolean = bound.get() != null

    fun <T> withContext(q: Q, f: () -> T): T {
      val before = bound.get()
      bound.set(DbContext(q))
      try {
        return f()
      } finally {
        bound.set(before)
      }
    }
  }
}

/**
 * The newest snapshot as Compose state: a composition (or derived state) that reads the newest snapshot records a read
 * of [published], which is set on the UI thread after each commit that changed the snapshot (never inside a composition,
 * on which a change may run), so that it is drawn again.
 */
internal object Drawn {
  val published = androidx.compose.runtime.mutableStateOf(DB.current(), androidx.compose.runtime.referentialEqualityPolicy())
  private val scheduled = java.util.concurrent.atomic.AtomicBoolean(false)

  init {
    DB.onPublish.add {
      if (scheduled.compareAndSet(false, true)) java.awt.EventQueue.invokeLater {
        scheduled.set(false)
        published.value = DB.current()
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
      }
    }
  }
}

/** Runs [f] reading the snapshot [db]. */
fun <T> asOf(db: Q, body: () -> T): T = DbContext.withContext(db, body)

@JvmName("asOfOnQ")
fun <T> Q.asOf(f: () -> T): T = DbContext.withContext(this, f)

internal fun readDb(): DB = DbContext.threadBound.impl.db

internal fun mutOrThrow(): Mut = DbContext.threadBound.impl as? Mut ?: throw OutOfMutableDbContext()

/**
 * The value of attribute [attr] of entity [eid] in the current context. A composition on the UI thread reads an entity
 * deleted since the snapshot published there as published: its parents that hold it are yet to be drawn again without it.
 */
internal fun valueOf(eid: EID, attr: Int): Any? = (readDb().values[eid] ?: Drawn.published.value.values[eid]?.takeIf {
  !DbContext.isBound() && androidx.compose.runtime.snapshots.Snapshot.isInSnapshot && java.awt.EventQueue.isDispatchThread()
})?.get(attr)

fun entityOf(eid: EID): Entity? = readDb().types[eid]?.let { Schema.instantiate(it, eid) }
