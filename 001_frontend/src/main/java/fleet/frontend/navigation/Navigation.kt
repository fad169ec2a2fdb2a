package fleet.frontend.navigation

import kotlinx.coroutines.CoroutineScope

interface Navigation {
  /**
   * The receiver lets implementations launch coroutines within the caller's scope.
   */
  suspend fun CoroutineScope.navigate()
}
