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
