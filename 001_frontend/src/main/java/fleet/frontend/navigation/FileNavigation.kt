package fleet.frontend.navigation

import com.jetbrains.rhizomedb.byEntityType
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewLocation

/**
 * Register a new [FileNavigationDispatcher] with a priority. The dispatchers with higher priority will be tried first.
 *
 * @param priority integers represent the order in which file navigation dispatchers are applied. The higher the value is, the sooner the dispatcher is tried.
 * @param dispatcher the dispatcher to register.
 */
@ContributionPoint
fun ContributionScope.fileNavigationDispatcher(priority: Int, dispatcher: FileNavigationDispatcher) {
  // Each call creates a new entity, so registering the same dispatcher twice makes it appear
  // twice.
  new(FileNavigationDispatcherEntity::class) {
    this.priority = priority
    this.dispatcher = dispatcher
  }
}

/**
 * Returns the first non-null location produced by the registered dispatchers, tried in descending priority order.
 */
fun dispatchFileLocation(parameters: NavigationParameters): ViewLocation<*>? {
  // sortedByDescending is stable, so equal priorities keep byEntityType order; returns null when
  // nothing is registered or every dispatcher declines.
  return byEntityType(FileNavigationDispatcherEntity::class).sortedByDescending { it.priority }.firstNotNullOfOrNull { fileNavigationDispatcherEntity ->
    fileNavigationDispatcherEntity.dispatcher.dispatch(parameters)
  }
}
