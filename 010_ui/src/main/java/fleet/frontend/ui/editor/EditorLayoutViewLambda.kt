/*
 * Turns an editor location into a navigation view by opening the editor layout for it and wrapping
 * that layout in a view whose content keeps both the layout and the location.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.Entity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.View
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.navigation.openEditorLayout

internal class EditorLayoutViewLambda(private val viewType: ViewTypeBuilder<EditorLocation>) {
  /**
   * Yields null, and so no view, when openEditorLayout finds no layout for the location.
   */
  suspend fun view(location: EditorLocation): View<EditorLocation>? =
    openEditorLayout(location)?.let { editorLayout ->
      viewType.View(
        editorLayout,
        EditorLayoutEntityViewContent(
          editorLayoutEntityId = editorLayout,
          location = location,
        )
      )
    }
}
