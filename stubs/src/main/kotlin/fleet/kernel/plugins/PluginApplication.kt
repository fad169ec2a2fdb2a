// Stand-in for the host's application object as a plugin reaches it (PluginScope.DefaultApplication): the dialogs
// it shows, which are entities.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.entity
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The application, reached from [scope]. */
class PluginApplication(private val scope: CoroutineScope) {
  val dialogs: ApplicationDialogs get() = ApplicationDialogs(scope)
}

/** The dialogs of the application. */
class ApplicationDialogs(private val scope: CoroutineScope) {
  /** Closes the dialog whose entity id is [id]: deletes that entity, if it still exists. */
  fun tryRemove(id: EID) {
    scope.launch { change { entity(id)?.let { delete(it) } } }
  }
}
