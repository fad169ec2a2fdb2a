package fleet.frontend.util

import fleet.dock.api.ShipHandle
import fleet.dock.connectors.LocalWorkspaceParams
import fleet.dock.connectors.WelcomeScreenNavigationParams
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.Deferred
import fleet.dock.connectors.launchWelcomeScreen as launchWelcomeScreenShip

/**
 * Starts the welcome screen for [window] from this plugin's scope: opened at [navigation]'s item when given,
 * for [reason].
 */
fun PluginScope.launchWelcomeScreen(
  window: WindowEntity,
  navigation: WelcomeScreenNavigationParams? = null,
  reason: LocalWorkspaceParams.ShipStartReason = LocalWorkspaceParams.ShipStartReason.UserAction,
): Deferred<ShipHandle> = launchWelcomeScreenShip(window, navigation, reason)

