/*
 * Fills a focus data context with what actions need to know about one editor layout: the file it
 * shows, when it has one, and navigation data pointing at the editor's current location. Both
 * values are read when the context is filled, not when this object is built.
 */
package fleet.frontend.ui.editor

import fleet.common.document.locationFileAddress
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.navigation.currentLocation
import fleet.frontend.navigation.editorViewTypeId
import fleet.frontend.navigation.navigationData
import fleet.frontend.navigation.toNavigationParameters
import fleet.navigation.common.api.ViewLocation

internal class EditorLayoutActionSetup(
  private val editorLayout: EditorLayoutEntity
) : (FocusDataContext) -> Unit{

  override fun invoke(actionContext: FocusDataContext) {
    val fileAddress = editorLayout.editor.document.locationFileAddress
    // A document without a file address leaves the files key unset rather than publishing an empty
    // list.
    if (fileAddress != null) {
      actionContext.put(FleetDataKeys.files, listOf(ContextFile(fileAddress, ContextFileType.File)))
    }
    // The navigation entry is always put, tagged with the editor view type id and serialized
    // through EditorLocation's serializer.
    actionContext.put(
      NavigationDataKeys.navigationData,
      navigationData(
        ViewLocation(editorViewTypeId, editorLayout.editor.currentLocation()).toNavigationParameters(EditorLocation.serializer())
      )
    )
  }

}
