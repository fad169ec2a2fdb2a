/*
 * Carries out a ship availability action. A link opens through the window manager. Welcome-screen
 * and supervisor-command actions go to the supervisor ship found through the ShipScope and default
 * ship descriptor in the coroutine context. Welcome-screen params are encoded as JSON under the
 * key "config".
 */
package fleet.frontend.ui.workspaces

import fleet.dock.api.ShipScope
import fleet.dock.connectors.ShipAvailability
import fleet.dock.connectors.WelcomeScreenParams
import fleet.dock.connectors.getDefaultShipDescriptor
import fleet.dock.connectors.supervisorShip
import fleet.util.serialization.getDefaultJson
import kotlinx.coroutines.CoroutineScope
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.openUrl

internal suspend fun CoroutineScope.performAvailabilityAction(action: ShipAvailability.Action, windowManager: WindowManager): Any? =
  when (action) {
    is ShipAvailability.Action.Link -> windowManager.openUrl(action.url)
    is ShipAvailability.Action.ShowWelcomeScreen -> {
      // The !! throws if the coroutine context has no ShipScope element.
      coroutineContext[ShipScope]!!.supervisorShip(coroutineContext.getDefaultShipDescriptor())
        .showWelcomeScreen(mapOf("config" to getDefaultJson().encodeToString(WelcomeScreenParams.serializer(), action.params)))
    }
    is ShipAvailability.Action.SupervisorCommand -> {
      coroutineContext[ShipScope]!!.supervisorShip(coroutineContext.getDefaultShipDescriptor())
        .perform(action.command, action.args)
    }
  }
