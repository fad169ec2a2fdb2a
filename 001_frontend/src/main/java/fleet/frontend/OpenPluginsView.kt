/*
 * Opens the plugins view with the JustOpen location, in the window of the current action context,
 * and returns the view entity that navigation produces.
 */
package fleet.frontend

import fleet.frontend.actions.getWindowEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.PluginsViewLocation
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.pluginsViewType
import noria.ui.events.HandlerScope

internal suspend fun HandlerScope.openPluginsView(): ViewEntity<PluginsViewLocation> {
  val location = PluginsViewLocation.JustOpen

  // All options keep their defaults except the window the view opens in
  val opts = ShowOpts(
    windowClientId = actionContext.getWindowEntity()
  )

  // Navigation creates or shows a view of pluginsViewType, using the location and the window-bound
  // options.
  val view = navigate(pluginsViewType, location, opts)

  return view
}
