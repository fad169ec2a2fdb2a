/*
 * Reads a captured layout editor's persistent location on each call; null passes through when it
 * has none.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.persistentLocation

internal class PersistentEditorLocation(
  private val editorLayout: EditorLayoutEntity
) : () -> EditorLocation? {

  override fun invoke() =
    editorLayout.editor.persistentLocation()

}
