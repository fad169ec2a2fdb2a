/*
 * Runs the workspace ShowInFiles action for one navigation bar file when that file is clicked.
 */
package fleet.frontend.navigationBar

import androidx.compose.ui.input.pointer.PointerInputChange
import fleet.api.FileAddress
import fleet.compose.theme.ActionContextCollector
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.filetree.WorkspaceTreeActionId
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import kotlin.Unit
import noria.model.performAction
import noria.ui.core.Initiator
import noria.ui.events.HandlerScope

internal class ShowInFilesClick(
  private val actionContextCollector: ActionContextCollector, private val fileAddrAtIndex: FileAddress,
) : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(clickable: HandlerScope, it: PointerInputChange) {
    // A new handler scope is built from the collector with a mouse-event initiator. The file is
    // put under the files key so that ShowInFiles acts on it.
    performAction(
      HandlerScope(actionContextCollector, Initiator.MouseEvent).actionContext.put(
                        FleetDataKeys.files,
                        listOf(ContextFile(fileAddrAtIndex, ContextFileType.Unknown)),
                        0),
      WorkspaceTreeActionId.ShowInFiles.id)
  }
}
