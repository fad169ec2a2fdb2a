/*
 * Navigation step that runs navigateInEditor for a fixed layout and location inside the caller's
 * coroutine scope, suspending until it returns.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.navigateInEditor
import kotlinx.coroutines.CoroutineScope

internal class SameDocumentNavigation(
  private val editorLayout: EditorLayoutEntity,
  private val location: EditorLocation
) : Navigation {

  override suspend fun CoroutineScope.navigate() {
    navigateInEditor(editorLayout, location)
  }

}
