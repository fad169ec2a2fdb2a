/*
 * A Navigation whose navigate returns at once, doing nothing.
 */
package fleet.frontend.navigation

internal object EmptyNavigation : fleet.frontend.navigation.Navigation {
  override suspend fun kotlinx.coroutines.CoroutineScope.navigate(): kotlin.Unit {
    return Unit
  }
}
