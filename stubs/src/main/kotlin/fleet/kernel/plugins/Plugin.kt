// Stand-in for the host's plugin loading (fleet.kernel.plugins.Plugin, PluginScope, ContributionScope):
// the host loads a plugin by running its load as one change; the entities that load makes are the
// plugin's contributions, kept in its PluginLayerEntity, and its workers start once that change commits.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fleet.kernel.plugins

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.Mut
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.Schema
import fleet.bundles.PluginName
import fleet.kernel.change
import fleet.kernel.kernel
import fleet.kernel.waitFor
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KSuspendFunction0

/** A plugin: its [load] contributes to the kernel. */
interface Plugin<T> {
  /** Names a plugin; a plugin's companion object usually is its key. */
  interface Key<T>

  val key: Key<T>

  fun ContributionScope.load(pluginScope: PluginScope)
}

/** Marks the builders of the plugin DSL. */
@DslMarker
annotation class PluginDsl

/** Marks a function that contributes to the kernel from a plugin's load. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ContributionPoint

/** The coroutines of one loaded plugin; they end when the plugin is unloaded. */
class PluginScope internal constructor(val key: Plugin.Key<*>, val plugin: Plugin<*>, parent: CoroutineContext) : CoroutineScope {
  override val coroutineContext: CoroutineContext =
    parent + SupervisorJob(parent[Job]) + CoroutineName(plugin::class.simpleName ?: "plugin") + kernel()

  /** The entity that holds what this plugin contributed. */
  var layer: PluginLayerEntity? = null
    internal set

  /** Runs [f] as a change on this plugin's coroutines. */
  fun <T> changeAsync(f: ChangeScope.() -> T): Deferred<T> = fleet.kernel.orderedChangeAsync(this, f)

  /** The form whose block names the change scope: `changeAsync { changeScope -> ... }`. */
  @JvmName("changeAsyncNamed")
  @kotlin.internal.LowPriorityInOverloadResolution
  fun <T> changeAsync(f: (ChangeScope) -> T): Deferred<T> = fleet.kernel.orderedChangeAsync(this) { f(this) }

  /** Opens the resource [name] that the plugin ships (looked up next to its class); fails when there is none. */
  fun readResource(name: String): java.io.InputStream =
    plugin::class.java.classLoader.getResourceAsStream(name) ?: throw java.io.FileNotFoundException("plugin resource $name")

  /** Runs [body] as a change on this plugin's coroutines, under the name [name]. */
  fun effect(name: String, body: ChangeScope.() -> Unit): Job = launch(CoroutineName(name)) { change(body) }

  /** The application as this plugin reaches it: its dialogs. */
  val DefaultApplication: PluginApplication get() = PluginApplication(this)
}

/** The change in which a plugin contributes; what it makes here is kept as the plugin's. */
class ContributionScope internal constructor(override val mut: Mut, val contributorScope: PluginScope) : ChangeScope {
  internal val workers = ArrayList<Pair<String?, suspend CoroutineScope.() -> Unit>>()

  /** Makes an entity type known to the database. */
  fun register(type: EntityType<*>) {
    Schema.register(type)
  }
}

/** Starts [body] on the plugin's coroutines once the contribution commits; it runs until the plugin goes. */
fun ContributionScope.worker(name: String? = null, body: suspend CoroutineScope.() -> Unit) {
  workers.add(name to body)
}

fun ContributionScope.worker(body: KSuspendFunction0<Unit>) {
  workers.add(body.name to { body() })
}

/** Contributes from [f] to this loaded plugin, as at load. */
fun PluginScope.contribute(f: ContributionScope.() -> Unit) {
  contribute(this, f)
}

/** The scope of the loaded plugin named by [key]. */
fun findPluginScope(key: Plugin.Key<*>): PluginScope = PluginHost.scopeOf(key) ?: error("plugin $key is not loaded")

@JvmName("findPluginScopeOnKey")
fun Plugin.Key<*>.findPluginScope(): PluginScope = findPluginScope(this)

/** Runs [action] once [this] entity is deleted, on [scope]'s coroutines. */
fun Entity.onDispose(scope: CoroutineScope, action: () -> Unit): DisposableHandle {
  val entity = this
  val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
    waitFor { !entity.exists() }
    action()
  }
  // The wait starts once the change that runs now (which may be making the entity) has committed.
  fleet.kernel.afterCommit { job.start() }
  return DisposableHandle { job.cancel() }
}

@JvmName("onDisposeOf")
fun onDispose(entity: Entity, scope: CoroutineScope, action: () -> Unit): DisposableHandle = entity.onDispose(scope, action)

/** One attribute value that a change wrote or removed. */
data class Novelty(val eid: EID, val attribute: Int, val value: Any?)

/** The receiver of a contributor: the change that is about to commit (its [dbBefore] is the snapshot before it). */
class ContributorScope internal constructor(override val mut: Mut) : ChangeScope

/** Runs [f] at the end of every change from now on, with what that change wrote. */
fun ContributionScope.offerContributor(f: ContributorScope.(List<Novelty>) -> Unit) {
  val owner = contributorScope
  fleet.kernel.addContributor { mut ->
    if (!owner.isActive) return@addContributor
    val before = mut.original
    val after = mut.db
    val novelty = ArrayList<Novelty>()
    for ((eid, values) in after.values) {
      val old = before.values[eid]
      if (old === values) continue
      for ((attr, value) in values) if (old?.get(attr) != value) novelty.add(Novelty(eid, attr, value))
      old?.forEach { (attr, _) -> if (attr !in values) novelty.add(Novelty(eid, attr, null)) }
    }
    for ((eid, old) in before.values) if (eid !in after.values) old.forEach { (attr, _) -> novelty.add(Novelty(eid, attr, null)) }
    if (novelty.isNotEmpty()) ContributorScope(mut).f(novelty)
  }
}

/** Loads and unloads plugins for the host. */
object PluginHost {
  private val scopes = ConcurrentHashMap<Plugin.Key<*>, PluginScope>()
  // On the pool made for blocking work, as the kernel's own coroutines (see Kernel.scope): a change blocks its thread.
  private var root: CoroutineContext = SupervisorJob() + Dispatchers.IO

  /** Adds what the host program hands to the coroutines of every plugin loaded after (such as the launcher's ships). */
  fun provide(elements: CoroutineContext) {
    root += elements
  }

  fun scopeOf(key: Plugin.Key<*>): PluginScope? = scopes[key]

  /** Loads [plugin]: runs its load as one change, keeps what it made, then starts its workers. */
  fun load(plugin: Plugin<*>): PluginScope {
    scopes[plugin.key]?.let { return it }
    val scope = PluginScope(plugin.key, plugin, root)
    scopes[plugin.key] = scope
    try {
      contribute(scope) { with(plugin) { load(scope) } }
    }
    catch (e: Throwable) {
      // A load that fails contributes nothing (its change is not committed) and leaves the plugin unloaded.
      scopes.remove(plugin.key)
      scope.cancel()
      throw e
    }
    return scope
  }

  /** Unloads the plugin named by [key]: its coroutines end and its contributions are deleted. */
  fun unload(key: Plugin.Key<*>) {
    val scope = scopes.remove(key) ?: return
    scope.cancel()
    change {
      scope.layer?.takeIf { it.exists() }?.let { layer ->
        layer.contributions.filter { it.exists() }.forEach { delete(it) }
        delete(layer.plugin)
        delete(layer)
      }
    }
  }
}

@JvmName("contributeTo")
internal fun contribute(scope: PluginScope, f: ContributionScope.() -> Unit) {
  val workers = change {
    val before = mut.db.types.keys
    val contribution = ContributionScope(mut, scope)
    contribution.f()
    val made = (mut.db.types.keys - before).mapNotNull { com.jetbrains.rhizomedb.entity(it) }.toSet()
    val layer = scope.layer?.takeIf { it.exists() } ?: new(PluginLayerEntity::class) {
      plugin = new(LoadedPluginEntity::class) { pluginName = PluginName(scope.plugin::class.simpleName ?: "plugin") }
      contributions = emptySet()
    }.also { scope.layer = it }
    layer.contributions = layer.contributions + made
    contribution.workers.toList()
  }
  workers.forEach { (name, body) -> scope.launch(CoroutineName(name ?: "worker")) { body() } }
}
