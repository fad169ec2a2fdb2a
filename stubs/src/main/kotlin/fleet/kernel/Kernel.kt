// Stand-in for the host's kernel (fleet.kernel.Kernel): the one kernel of this process, which runs
// changes one at a time, publishes each committed snapshot and keeps the newest one for readers.
package fleet.kernel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** A typed key of the kernel's [Kernel.meta]. */
interface KernelMetaKey<T>

/** Values that the host and plugins attach to the kernel. */
class KernelMeta {
  private val values = ConcurrentHashMap<KernelMetaKey<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: KernelMetaKey<T>): T? = values[key] as T?
  operator fun <T : Any> set(key: KernelMetaKey<T>, value: T) {
    values[key] = value
  }
}

/** Where a coroutine reads its snapshots from: the flow of committed snapshots. */
class DbSource internal constructor(val flow: StateFlow<DB>)

class Kernel internal constructor() : AbstractCoroutineContextElement(Kernel) {
  companion object Key : CoroutineContext.Key<Kernel>

  val meta: KernelMeta = KernelMeta()

  private val clock = AtomicLong(0)
  private val stamps: MutableMap<DB, Long> = Collections.synchronizedMap(WeakHashMap())

  private val snapshots = MutableStateFlow(DB.current().also { stamp(it) })
  internal val dbSource: DbSource = DbSource(snapshots.asStateFlow())

  /**
   * The coroutines that the kernel runs on its own (async changes). A change blocks its thread while another commits,
   * so they run on the pool made for blocking work: on a machine with few cores the few threads of Dispatchers.Default
   * could all wait for a change whose code waits for a coroutine of theirs.
   */
  internal val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + this)

  init {
    // Each committed snapshot flows to readers; each new durable entity gets its unique id.
    DB.onPublish.add { db -> publish(db) }
    com.jetbrains.rhizomedb.impl.Schema.onCreate.add { mut, eid, kclass -> giveUid(mut, eid, kclass) }
  }

  /** Runs [f] as a change on the kernel's own coroutines. */
  fun <T> changeAsync(f: ChangeScope.() -> T): Deferred<T> = orderedChangeAsync(scope, f)

  /** Makes the newest committed snapshot the one that flows to readers, stamped with its time. */
  internal fun publishIfNewer(): DB = publish(DB.current())

  internal fun stamp(db: DB): Long = synchronized(stamps) { stamps.getOrPut(db) { clock.incrementAndGet() } }

  /**
   * Makes [db] the snapshot that flows to readers unless a newer one already does: publishers race (a reader that
   * took the newest snapshot may set it after a later change set its own), and the readers' snapshot never goes back.
   */
  private fun publish(db: DB): DB {
    val time = stamp(db)
    return snapshots.updateAndGet { current -> if (stamp(current) < time) db else current }
  }
}

private val theKernel: Kernel = Kernel()

/** The newest committed snapshot. */
val Kernel.lastKnownDb: DB get() = publishIfNewer()

/** The kernel of this process. */
fun kernel(): Kernel = theKernel

/** The kernel of a coroutine context: the one it names, else the kernel of this process. */
val CoroutineContext.kernel: Kernel get() = this[Kernel] ?: theKernel

val CoroutineContext.dbSource: DbSource get() = kernel.dbSource

/** The snapshot that the caller reads now. */
fun db(): DB = com.jetbrains.rhizomedb.DbContext.threadBound.impl.db

/** The order of a snapshot among the committed ones; later snapshots have larger timestamps. */
val DB.timestamp: Long get() = theKernel.stamp(this)

@JvmName("timestampOf")
fun DB.getTimestamp(): Long = timestamp
