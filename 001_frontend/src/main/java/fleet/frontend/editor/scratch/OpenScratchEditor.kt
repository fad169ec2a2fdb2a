package fleet.frontend.editor.scratch

import fleet.common.document.createScratch
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.NavigationLocation
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.editorViewTypeId
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import fleet.navigation.common.api.ViewLocation

/** Opens an editor on a new scratch document holding [content], shown as [tabOpts] say; the view, or null when none opened. */
suspend fun openScratchEditor(content: String, tabOpts: ShowOpts): ViewEntity<EditorLocation>? {
  val scratch = change { createScratch(content, "Untitled") }
  return navigate(ViewLocation(editorViewTypeId, EditorLocation(NavigationLocation.Document(scratch.document.uid, null))), tabOpts)
}
