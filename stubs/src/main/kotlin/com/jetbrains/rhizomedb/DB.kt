// Stand-in for the host's entity database (rhizomedb): immutable snapshots, the mutable view of a change,
// and the context that tells the current thread which one it reads.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.Schema
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass

/** What a query reads: a snapshot or the mutable view of a change. */
interface Q {
  val original: Q
  val db: DB
}

/** One immutable snapshot: for each entity its class and its attribute values by attribute id. */
class DB internal constructor(
  internal val types: PersistentMap<EID, KClass<*>>,
  internal val values: PersistentMap<EID, PersistentMap<Int, Any>>,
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
    val old = db.values[eid] ?: error("entity $eid does not exist")
    db = DB(db.types, db.values.put(eid, if (value == null) old.remove(attr) else old.put(attr, value)))
  }

  internal fun create(eid: EID, kclass: KClass<*>) {
    db = DB(db.types.put(eid, kclass), db.values.put(eid, persistentHashMapOf()))
  }

  internal fun remove(eid: EID) {
    db = DB(db.types.remove(eid), db.values.remove(eid))
  }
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

    /** The context of this thread: the change or snapshot it runs in, else the newest snapshot. */
    val threadBound: DbContext<Q> get() = bound.get() ?: DbContext(DB.current())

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

/** Runs [f] reading the snapshot [db]. */
fun <T> asOf(db: Q, body: () -> T): T = DbContext.withContext(db, body)

@JvmName("asOfOnQ")
fun <T> Q.asOf(f: () -> T): T = DbContext.withContext(this, f)

internal fun readDb(): DB = DbContext.threadBound.impl.db

internal fun mutOrThrow(): Mut = DbContext.threadBound.impl as? Mut ?: throw OutOfMutableDbContext()

/** The value of attribute [attr] of entity [eid] in the current context. */
internal fun valueOf(eid: EID, attr: Int): Any? = readDb().values[eid]?.get(attr)

fun entityOf(eid: EID): Entity? = readDb().types[eid]?.let { Schema.instantiate(it, eid) }
