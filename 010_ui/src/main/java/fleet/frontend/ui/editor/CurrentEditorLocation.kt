/*
 * Captures an editor layout and reads its editor's current location on each call, not once at
 * construction.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.currentLocation

internal class CurrentEditorLocation(
  private val editorLayout: EditorLayoutEntity
) : () -> EditorLocation{

  override fun invoke() = editorLayout.editor.currentLocation()

}
