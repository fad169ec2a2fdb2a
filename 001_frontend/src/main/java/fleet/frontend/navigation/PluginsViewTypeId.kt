package fleet.frontend.navigation

import fleet.navigation.common.api.ViewTypeId
import kotlinx.serialization.Serializable

/** Where the plugins view opens. */
@Serializable
sealed interface PluginsViewLocation {
  /** The view as it is, with nothing picked in it. */
  @Serializable
  data object JustOpen : PluginsViewLocation
}

val pluginsViewType: ViewTypeId<PluginsViewLocation> = ViewTypeId("plugins")
