// Stand-in for the host's plugin and update management (fleet.common.plugins): the version of the running program,
// the plugin configuration the workspace resolves and its approval, the plugin repositories and the program's
// updates. No repository or update server is reachable from the stand-in: there are no repositories and no updates.
package fleet.common.plugins

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.bundles.PluginVersion
import fleet.bundles.ResolvedPluginsConfig
import fleet.common.HostEntityType
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.dock.api.ShipDescriptor
import fleet.kernel.shared
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlin.coroutines.CoroutineContext

private object CurrentShip

/** The version of the running program, as its build names it ("0" when the build names none). */
fun currentShipVersion(): String = CurrentShip::class.java.`package`?.implementationVersion ?: "0"

/** The version that the plugins of the running program are built for. */
fun currentShipPluginVersion(): PluginVersion = PluginVersion(currentShipVersion())

/** How the plugin configuration of the workspace is found: resolved to [Resolved.config]. */
sealed class PluginConfigResolutionMode {
  data class Resolved(val config: ResolvedPluginsConfig) : PluginConfigResolutionMode()
}

/** A plugin configuration that the workspace resolved and offers to this program. */
interface WorkspaceResolvedPluginsConfigUpdateEntity : LegacyEntity {
  var update: ResolvedPluginsConfig

  companion object : HostEntityType<WorkspaceResolvedPluginsConfigUpdateEntity>(WorkspaceResolvedPluginsConfigUpdateEntity::class)
}

/** What the user approved. */
sealed class ApproveTarget {
  data class Config(val config: ResolvedPluginsConfig) : ApproveTarget()
}

/** The user's approval of a plugin configuration of the workspace. */
interface WorkspaceResolvedConfigApprovalEntity : LegacyEntity {
  var approvedTarget: ApproveTarget

  companion object : HostEntityType<WorkspaceResolvedConfigApprovalEntity>(WorkspaceResolvedConfigApprovalEntity::class)
}

/** Where plugins are found. */
sealed class PluginRepositoryDescriptor {
  data class Marketplace(val host: String) : PluginRepositoryDescriptor()
}

/** The plugin repositories this program uses: none is reachable from the stand-in. */
@Suppress("UNUSED_PARAMETER")
fun pluginsRepositories(enableExperimentalMarketplaceFeatures: Boolean): List<PluginRepositoryDescriptor> = emptyList()

/** The plugins the user asked to install. */
val pluginsToInstallKey: SettingsKey<List<String>> =
  SettingsKey("plugins.install", defaultValue = emptyList(), locations = setOf(SettingsLocation.LOCAL, SettingsLocation.HOST, SettingsLocation.PROJECT))

/** Further plugin repositories the user names. */
val pluginsRepositoriesKey: SettingsKey<List<String>> =
  SettingsKey("plugins.repositories", defaultValue = emptyList(), locations = setOf(SettingsLocation.LOCAL))

/** The logger of the program's updates. */
object ShipUpdating {
  val logger: KLogger = KLoggers.logger("ShipUpdating")
}

/** A newer build of the program than [current], as [marketplaceHost] offers it; the stand-in reaches no update server. */
@Suppress("UNUSED_PARAMETER")
fun checkForShipUpdate(httpClient: java.net.http.HttpClient, marketplaceHost: String, current: ShipDescriptor): ShipDescriptor? = null

/** Installs [descriptor] as this machine's program; there is nothing the stand-in can install. */
@Suppress("UNUSED_PARAMETER")
fun updateLocalShip(context: CoroutineContext, descriptor: ShipDescriptor) {
  error("no update of the program can be installed on this machine (${descriptor.version})")
}

/** Whether the connection to a remote development service is offered (off: the stand-in reaches none). */
val codeCanvasEnabledKey: SettingsKey<Boolean> = SettingsKey("codeCanvas.enabled", defaultValue = false)
