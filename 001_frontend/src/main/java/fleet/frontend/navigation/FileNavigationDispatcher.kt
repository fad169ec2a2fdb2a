package fleet.frontend.navigation

import fleet.navigation.common.api.ViewLocation

/**
 * Dispatches a navigation to a view location.
 */
fun interface FileNavigationDispatcher {
  /**
   * Returns the view location for the navigation parameters, or null if this dispatcher does not handle them.
   */
  fun dispatch(parameters: NavigationParameters): ViewLocation<*>?
}
