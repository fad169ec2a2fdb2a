// Stand-in for the host's launcher ("dock") API, fleet.dock.api: the workspaces it runs ("ships"), the handles to
// them, the recent ones, and quitting. The launcher is this process: one local ship, nothing remote.
package fleet.dock.api

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@Serializable
data class ShipId(val id: String) {
  override fun toString(): String = id
}

/** What to start a ship from: the build of the workspace backend. */
@Serializable
data class ShipDescriptor(val version: ShipVersion, val path: String? = null)

/** The version of a ship, as text. */
@Serializable
data class ShipVersion(val version: String)

/** A running ship; [perform] sends it a command by name. */
interface ShipHandle {
  val id: ShipId
  fun perform(command: String, args: Map<String, String> = emptyMap()): Deferred<Any?>
}

/** A ship of this process: it answers every command with null. */
class LocalShipHandle(override val id: ShipId) : ShipHandle {
  override fun perform(command: String, args: Map<String, String>): Deferred<Any?> = CompletableDeferred(null)
}

/** A ship in the launcher's list: its handle once it started. */
class ShipEntry(val id: ShipId, val handle: Deferred<ShipHandle>)

/** What the launcher persists of a ship between runs. */
@Serializable
data class ShipState(
  val workspaceId: String? = null,
  val name: String? = null,
  val directories: Set<String> = emptySet(),
  val openFiles: Set<String> = emptySet(),
  val scratchNames: Set<String> = emptySet(),
  val lastLoadedTime: Long = 0,
  val isPersistent: Boolean = false,
  val hiddenFromSystemDock: Boolean = false,
  val supervisorName: String? = null,
  val hostName: String? = null,
  val supervisedShipParams: fleet.dock.connectors.SupervisedShipParams? = null,
)

@Serializable
data class RecentShipInfo(val shipType: String, val shipState: ShipState)

/** The ships the launcher remembers. */
class RecentShips : AbstractCoroutineContextElement(RecentShips) {
  companion object Key : CoroutineContext.Key<RecentShips>

  private val mutableState = MutableStateFlow<Map<ShipId, RecentShipInfo>>(emptyMap())
  val state: StateFlow<Map<ShipId, RecentShipInfo>> get() = mutableState

  /** Replaces the info of [id] by [f] of it; null forgets the ship. */
  fun update(id: ShipId, f: (RecentShipInfo?) -> RecentShipInfo?) {
    val current = mutableState.value
    val new = f(current[id])
    mutableState.value = if (new == null) current - id else current + (id to new)
  }
}

/** The running ships of the launcher, found in the coroutine context. */
class ShipScope : AbstractCoroutineContextElement(ShipScope) {
  companion object Key : CoroutineContext.Key<ShipScope>

  private val mutableShips = MutableStateFlow<Map<ShipId, ShipEntry>>(emptyMap())
  val ships: StateFlow<Map<ShipId, ShipEntry>> get() = mutableShips

  /** Starts the ship [id] (again) from [descriptor]; null restarts it with its current descriptor. */
  fun restartShip(id: ShipId, descriptor: ShipDescriptor?): ShipHandle {
    val handle = LocalShipHandle(id)
    mutableShips.value = mutableShips.value + (id to ShipEntry(id, CompletableDeferred(handle)))
    return handle
  }

  /** The frontend of the workspace [workspaceId], once it runs; none here besides this one. */
  suspend fun awaitFrontend(workspaceId: fleet.util.UID): ShipHandle? = null
}

/** What the launcher needs to know of the machine that supervises a workspace. */
@Serializable
data class SupervisorHostInfo(val supervisorKey: String, val bundle: String?, val basicShipParameters: String)

/** What a supervised ship opens. */
@Serializable
sealed class OpenSupervisorShip {
  @Serializable data class Dir(val path: String) : OpenSupervisorShip()
  @Serializable data class File(val path: String) : OpenSupervisorShip()
  @Serializable object Empty : OpenSupervisorShip()
}

/** Parameters of one start of a ship that are not kept: values by key. */
@Serializable
data class TransientShipParameters(val values: Map<String, String>) {
  companion object {
    fun empty(): TransientShipParameters = TransientShipParameters(emptyMap())
  }
}

/** Quits the launcher and everything it runs. */
class DockExit(private val onQuit: () -> Unit = { kotlin.system.exitProcess(0) }) : AbstractCoroutineContextElement(DockExit) {
  companion object Key : CoroutineContext.Key<DockExit>

  fun quit() = onQuit()
}

/** A value that the launcher puts into the context of its ships, under [key]. */
class DockContextElement<T>(override val key: Key<T>, val value: T) : CoroutineContext.Element {
  class Key<T>(val name: String) : CoroutineContext.Key<DockContextElement<T>>
}
