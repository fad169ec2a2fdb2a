package fleet.frontend.filetree

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import fleet.api.resolveChild
import fleet.compose.theme.components.UiText
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.chooser.currentDirectory
import fleet.frontend.filetree.fsentry.internal.fileAddress
import kotlinx.coroutines.channels.SendChannel
import noria.NoriaContext
import noria.StateCell
import noria.ui.UiLayout

/**
 * The completions of the path typed in the file dialog [dialog], one row per entry of [completionState]; choosing
 * one asks for the completion of its whole path, which moves the dialog there.
 */
internal fun NoriaContext.pathCompletionPopup(
  dialog: FileDialogEntity,
  completionSendChannel: SendChannel<PathCompletionCommand>,
  completionState: StateCell<PathCompletionResult?>,
) {
  val result = completionState.value ?: return
  val folder = dialog.currentDirectory()?.fileAddress()?.path
  group(Modifier, UiLayout.Column) {
    for (item in result.items) {
      val path = folder?.resolveChild(item.name)?.toString() ?: item.name
      UiText(this, item.name, modifier = Modifier.clickable {
        completionSendChannel.trySend(PathCompletionCommand(path, selectFirstItem = false))
      })
    }
  }
}
