/*
 * Wraps one popup call as a NoriaContext callback. Invoking it calls pathCompletionPopup on the
 * given context with the captured dialog, the channel that carries completion commands and the
 * state cell that holds the current completion result, so the same three values are passed each
 * time the callback runs.
 */
package fleet.frontend.filetree

import fleet.frontend.filetree.chooser.FileDialogEntity
import kotlinx.coroutines.channels.SendChannel
import noria.NoriaContext
import noria.StateCell

internal class PathCompletionPopupScope(private val dialog: FileDialogEntity,
                                        private val completionSendChannel: SendChannel<PathCompletionCommand>,
                                        private val completionState: StateCell<PathCompletionResult?>) : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
    scope.pathCompletionPopup(dialog = dialog,
                              completionSendChannel = completionSendChannel,
                              completionState = completionState)
  }
}
