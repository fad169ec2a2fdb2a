/*
 * A fun interface, so a lambda can supply the suspending navigate step that runs inside a
 * CoroutineScope.
 */
package fleet.frontend.navigation

import kotlinx.coroutines.CoroutineScope

fun interface Navigation {
  suspend fun CoroutineScope.navigate()
}
