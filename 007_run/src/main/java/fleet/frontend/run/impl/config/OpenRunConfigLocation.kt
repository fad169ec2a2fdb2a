/*
 * Opens the document that backs a document-based run configuration, reaching it through the
 * configuration's group and its run document.
 */
package fleet.frontend.run.impl.config

import fleet.common.document.location
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.openRunConfigLocation(runConfigEntity: DocumentBasedRunConfigEntity): ViewEntity<*>? {
  val location = runConfigEntity.groupEntity.runDocument.document.location()
  // Targets the last focused window so the document opens where the user was working.
  val showOpts = ShowOpts(window = lastFocusedWindow())
  // Returns the view that navigate produces, which may be null.
  return navigate(location, showOpts)
}
