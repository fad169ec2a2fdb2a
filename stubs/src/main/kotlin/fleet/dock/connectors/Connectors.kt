// Stand-in for the host's fleet.dock.connectors: how the frontend talks to the launcher about ships (the default
// ship, the supervisor, the welcome screen, start parameters, the values it puts into the context).
package fleet.dock.connectors

import fleet.dock.api.DockContextElement
import fleet.dock.api.LocalShipHandle
import fleet.dock.api.OpenSupervisorShip
import fleet.dock.api.RecentShipInfo
import fleet.dock.api.ShipDescriptor
import fleet.dock.api.ShipHandle
import fleet.dock.api.ShipId
import fleet.dock.api.ShipScope
import fleet.dock.api.SupervisorHostInfo
import fleet.dock.api.TransientShipParameters
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

object LocalWorkspaceParams {
  @Serializable
  enum class ShipStartReason(val fullyAutomatic: Boolean?) {
    UserAction(false), NewWindowAction(false), LastWindowClosed(false), Restart(true), Recovery(true), Unknown(null)
  }
}

/** The parameters of the machine that supervises a workspace. */
@Serializable
data class SupervisedShipParams(val supervisorKey: String, val hostId: fleet.api.HostId, val supervisorBundle: String? = null)

/** The ship parameters of a supervisor (the frontend of the launcher itself). */
@Serializable
data class SupervisorShipParams(val supervisorKey: String) {
  companion object {
    const val type: String = "supervisor"
  }
}

/** Whether a remote workspace can be reached, and what the user may do if not. */
@Serializable
data class ShipAvailability(val available: Boolean, val message: String? = null, val actions: List<Action> = emptyList()) {
  @Serializable
  sealed class Action {
    abstract val title: String
    @Serializable data class Link(override val title: String, val url: String) : Action()
    @Serializable data class ShowWelcomeScreen(override val title: String, val params: WelcomeScreenParams) : Action()
    @Serializable data class SupervisorCommand(override val title: String, val command: String, val args: Map<String, String> = emptyMap()) : Action()
  }
}

/** The state of the supervised ship this frontend belongs to. */
@Serializable
data class SupervisedShipState(
  val shipParams: SupervisedShipParams,
  val canOpenDirectories: Boolean = true,
  val availability: ShipAvailability? = null,
)

/** Where the welcome screen opens at. */
@Serializable
data class WelcomeScreenNavigationParams(val itemKey: String)

object CommonWelcomeScreenItemKeys {
  const val joinSession: String = "join-session"
  const val recentWorkspaces: String = "recent-workspaces"
}

@Serializable
data class WelcomeScreenParams(
  val windowIdToReuse: Long? = null,
  val shipStartReason: LocalWorkspaceParams.ShipStartReason? = null,
  val navigation: WelcomeScreenNavigationParams? = null,
)

/** The frame of a window that the launcher draws before the frontend does: its bounds. */
@Serializable
data class Skeleton(val x: Int, val y: Int, val width: Int, val height: Int, val maximized: Boolean) {
  companion object {
    fun default(): Skeleton = Skeleton(100, 100, 1280, 800, false)
  }
}

/** The supervisor ship: starts supervised ships and shows the welcome screen. */
class SupervisorShip(val handle: ShipHandle) : ShipHandle by handle {
  fun launchSupervisedShip(
    supervisorHostInfo: SupervisorHostInfo,
    openSupervisorShip: OpenSupervisorShip,
    transientShipParameters: TransientShipParameters,
  ): Deferred<ShipHandle> = CompletableDeferred(LocalShipHandle(ShipId(supervisorHostInfo.supervisorKey)))

  fun showWelcomeScreen(params: Map<String, String>): Deferred<Any?> = perform("showWelcomeScreen", params)
}

val supervisorShipId: ShipId = ShipId("supervisor")

@JvmName("getSupervisorShipIdFun")
fun getSupervisorShipId(): ShipId = supervisorShipId

fun ShipScope.supervisorShip(descriptor: ShipDescriptor): SupervisorShip = SupervisorShip(restartShip(supervisorShipId, descriptor))

private val defaultDescriptor = ShipDescriptor(fleet.dock.api.ShipVersion(System.getProperty("java.version")))

val CoroutineContext.defaultShipDescriptor: ShipDescriptor get() = defaultDescriptor
@JvmName("getDefaultShipDescriptorFun")
fun CoroutineContext.getDefaultShipDescriptor(): ShipDescriptor = defaultShipDescriptor
@JvmName("getDefaultShipDescriptorOf")
fun getDefaultShipDescriptor(context: CoroutineContext): ShipDescriptor = context.defaultShipDescriptor

/** Starts the welcome screen ship. */
fun launchWelcomeScreen(shipScope: ShipScope, descriptor: ShipDescriptor, params: WelcomeScreenParams): Deferred<ShipHandle> =
  CompletableDeferred(shipScope.supervisorShip(descriptor))

/** Starts the welcome screen for [window] (a window of the frontend). */
fun CoroutineScope.launchWelcomeScreen(
  window: Any?,
  navigation: WelcomeScreenNavigationParams? = null,
  reason: LocalWorkspaceParams.ShipStartReason = LocalWorkspaceParams.ShipStartReason.UserAction,
): Deferred<ShipHandle> {
  val scope = coroutineContext[ShipScope] ?: ShipScope()
  return launchWelcomeScreen(scope, defaultDescriptor, WelcomeScreenParams(navigation = navigation, shipStartReason = reason))
}

/** Starts [shipId] again as [info] left it; the outer deferred completes when the start is under way. */
fun recoverShip(
  shipScope: ShipScope,
  shipId: ShipId,
  info: RecentShipInfo,
  params: TransientShipParameters,
  descriptor: ShipDescriptor,
): Deferred<Deferred<ShipHandle>> = CompletableDeferred(CompletableDeferred(shipScope.restartShip(shipId, descriptor)))

/** The ship, if its start completed. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun Deferred<ShipHandle>.shipIfCompleted(): ShipHandle? = if (isCompleted) getCompleted() else null

fun empty(@Suppress("UNUSED_PARAMETER") companion: TransientShipParameters.Companion): TransientShipParameters = TransientShipParameters.empty()
fun TransientShipParameters.withStartReason(reason: LocalWorkspaceParams.ShipStartReason): TransientShipParameters =
  copy(values = values + ("startReason" to reason.name))
fun TransientShipParameters.withWindowIdToReuse(id: Long?): TransientShipParameters =
  if (id == null) this else copy(values = values + ("windowIdToReuse" to id.toString()))

/** Why this ship was started. */
val startReason = DockContextElement.Key<LocalWorkspaceParams.ShipStartReason>("startReason")
/** Whether this process runs under x86 emulation on an arm machine (unknown: null). */
val isUnderRosetta = DockContextElement.Key<StateFlow<Boolean?>>("isUnderRosetta")
/** When the survey notification was shown in this run, if it was. */
val surveyNotificationShownTimestamp = DockContextElement.Key<AtomicReference<Long?>>("surveyNotificationShownTimestamp")
