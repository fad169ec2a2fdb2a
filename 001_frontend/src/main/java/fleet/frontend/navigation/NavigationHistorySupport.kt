package fleet.frontend.navigation

import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.show
import fleet.kernel.change
import fleet.navigation.common.api.ViewLocation
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.KSerializer
import noria.model.ActionId

/** The actions that move through a tab group's navigation history. */
enum class HistoryActionId(id: String) {
  GoBack("back"),
  GoForward("forward"),
  ;

  /** Ids get a prefix, e.g. GoBack becomes "history/back". */
  val id: ActionId = ActionId("history/$id")
}

/** Shows [view] and makes [navigation] in it, which brings it to [location]; null when the view cannot go there. */
suspend fun <T> navigateInExistingView(
  location: ViewLocation<T>,
  showOpts: ShowOpts,
  view: ViewEntity<T>,
  navigation: Navigation?,
): ViewEntity<T>? {
  if (navigation == null) return null
  change { show(view, showOpts) }
  coroutineScope { with(navigation) { navigate() } }
  return view
}

/** [ViewEntity.persistentLocation] in the form of a function of the view. */
fun <T> persistentLocation(viewEntity: ViewEntity<T>): ViewLocation<T>? = viewEntity.persistentLocation()

/** [ViewLocation.toNavigationParameters] in the form of a function of the location. */
fun <T> toNavigationParameters(location: ViewLocation<T>): NavigationParameters? = location.toNavigationParameters()

/** [ViewLocation.toNavigationParameters] with the location's serializer, in the form of a function of the location. */
fun <T> toNavigationParameters(viewLocation: ViewLocation<T>, serializer: KSerializer<T>): NavigationParameters =
  viewLocation.toNavigationParameters(serializer)
