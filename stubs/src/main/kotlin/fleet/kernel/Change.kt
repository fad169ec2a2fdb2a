// Stand-in for the host's kernel changes (fleet.kernel.change and friends): a change runs on the entity
// database, commits, and the kernel publishes the new snapshot; shared changes mark what they make as
// shared with the workspace.
package fleet.kernel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.Mut
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.getOrCreate as dbGetOrCreate
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

/** The callbacks that run once the change of this thread commits. */
private val completions = ThreadLocal<MutableList<(Kernel) -> Unit>?>()

/** What runs at the end of every change, before it commits (see offerContributor). */
private val contributors = java.util.concurrent.CopyOnWriteArrayList<(Mut) -> Unit>()

internal fun addContributor(f: (Mut) -> Unit) {
  contributors.add(f)
}

/** Runs [f] as one change; nested calls join the change around them. The new snapshot is published. */
fun <T> change(f: ChangeScope.() -> T): T {
  if (DbContext.threadBound.impl is Mut) return com.jetbrains.rhizomedb.commitChange(f)
  val callbacks = ArrayList<(Kernel) -> Unit>()
  completions.set(callbacks)
  val result = try {
    com.jetbrains.rhizomedb.commitChange {
      val r = f()
      contributors.forEach { it(mut) }
      r
    }
  } finally {
    completions.set(null)
  }
  val kernel = kernel()
  kernel.publishIfNewer()
  callbacks.forEach { it(kernel) }
  return result
}

/** Runs [f] after the current change commits. */
fun ChangeScope.onComplete(f: (Kernel) -> Unit) {
  completions.get()?.add(f) ?: f(kernel())
}

/** Runs [f] after the change of this thread commits (at once when no kernel change runs). */
internal fun afterCommit(f: (Kernel) -> Unit) {
  completions.get()?.add(f) ?: f(kernel())
}

/** A change whose new entities are shared with the workspace. */
class SharedChangeScope internal constructor(override val mut: Mut) : ChangeScope

private val sharedEids: MutableSet<EID> = ConcurrentHashMap.newKeySet()

/** Runs [f] in the current change; the entities it makes are shared. */
fun <T> ChangeScope.shared(f: SharedChangeScope.() -> T): T {
  if (this is SharedChangeScope) return f()
  val before = mut.db.types.keys
  val result = SharedChangeScope(mut).f()
  sharedEids.addAll(mut.db.types.keys - before)
  return result
}

fun Entity.isShared(): Boolean = this is SharedEntity || eid in sharedEids

/** Makes a shared entity of class [kclass] and runs [init] on it. */
fun <E : Entity> ChangeScope.newShared(kclass: KClass<E>, init: (E) -> Unit): E = shared { new(kclass) { init(this) } }

/** The entity whose [property] is [value], made in a change with [init] when there is none. */
suspend fun <E : Any, V> getOrCreate(property: KProperty1<E, V>, value: V, init: E.() -> Unit): E =
  lookupOne(property, value) ?: change { dbGetOrCreate(property, value, init) }

/** The only entity of [kclass], made when there is none; [f] runs on it either way. */
fun <E : Entity> ChangeScope.newOrMutateSingleton(kclass: KClass<E>, f: E.() -> Unit): E =
  byEntityType(kclass).firstOrNull()?.apply(f) ?: new(kclass, f)

/** Runs [f] in the current change with [key] naming what it makes. */
fun <T> ChangeScope.withKey(key: Any, f: ChangeScope.() -> T): T = f()
