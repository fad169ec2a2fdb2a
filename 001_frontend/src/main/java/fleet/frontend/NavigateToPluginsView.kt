/*
 * Opens the plugins view at its JustOpen location in the window taken from the handler's action
 * context, and returns the resulting view entity.
 */
package fleet.frontend

import fleet.frontend.actions.getWindowEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.PluginsViewLocation
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.pluginsViewType
import noria.ui.events.HandlerScope

internal suspend fun navigateToPluginsView(scope: HandlerScope): ViewEntity<PluginsViewLocation> = navigate(
  pluginsViewType,
  PluginsViewLocation.JustOpen,
  showOpts = ShowOpts(windowId = getWindowEntity(scope.actionContext)),
)
