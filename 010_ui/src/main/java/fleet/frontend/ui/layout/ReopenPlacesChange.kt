package fleet.frontend.ui.layout

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.navigation.NavigationHistoryEntryEntity
import fleet.frontend.navigation.ViewEntity

/**
 * Binds the history entry that Reopen Places opened again to the view it opened in, so that the entry counts as
 * open from now on. Either may be gone by the time the change runs; then nothing is bound.
 */
internal fun ChangeScope.reopenPlacesChange(result: Pair<NavigationHistoryEntryEntity, ViewEntity<Any>>) {
  val (place, view) = result
  if (place.exists() && view.exists()) {
    place.viewEntity = view
  }
}
