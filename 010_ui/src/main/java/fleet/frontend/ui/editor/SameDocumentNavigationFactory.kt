/*
 * Offers a same-document navigation only when the target location refers to the document held by
 * the captured editor layout, and returns null for any other target.
 */
package fleet.frontend.ui.editor

import fleet.common.document.documentFileEntity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.NavigationLocation

internal class SameDocumentNavigationFactory(
  private val editorLayout: EditorLayoutEntity
) : (
  EditorLocation
) -> Navigation?{
  override fun invoke(location: EditorLocation): Navigation? {
    // File targets are matched by the file address of the document's file entity, document targets
    // by the document uid.
    val sameDoc = when (val navigationLocation = location.location) {
      is NavigationLocation.File -> {
        editorLayout.document.documentFileEntity?.fileAddress == navigationLocation.fileAddress
      }
      is NavigationLocation.Document -> {
        editorLayout.document.uid == navigationLocation.documentId
      }
    }
    return if (sameDoc) SameDocumentNavigation(editorLayout, location) else null
  }

}
