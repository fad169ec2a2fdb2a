package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.exists
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.plugins.PluginScope
import kotlinx.collections.immutable.persistentListOf

/** Stops the searches of [view] that still run: each of its tasks is cancelled, and the view keeps none of them. */
internal fun cancelSearch(pluginScope: PluginScope, view: SearchViewEntity) {
  view.sessions.forEach { it.cancel() }
  pluginScope.changeAsync { if (view.exists()) view.sessions = persistentListOf() }
}
