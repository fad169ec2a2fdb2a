package fleet.frontend.navigation

import noria.model.ActionContext

/**
 * f suspends inside an ActionContext, so computing targets may wait before returning the list.
 */
data class NavigationData(
  val navigationProcessName: String = "Navigate",
  val requireSmartMode: Boolean,
  val f: suspend ActionContext.() -> List<NavigationParameters>
)

/** The navigation data whose targets [navigationParameters] computes when it is used, under the default process name, in any mode. */
fun NavigationData(navigationParameters: suspend ActionContext.() -> List<NavigationParameters>): NavigationData =
  NavigationData(requireSmartMode = false, f = navigationParameters)
