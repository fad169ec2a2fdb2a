/*
 * Perform-scope callback that asks for completion of whatever the path field holds now. It reads
 * the text input without reactive tracking and offers a command with selectFirstItem set to true
 * through trySend, which does not suspend, so the callback returns at once.
 */
package fleet.frontend.filetree

import kotlinx.coroutines.channels.SendChannel
import noria.StateCell
import noria.model.PerformScope
import noria.model.components.TextInputData
import noria.readNonReactive

internal class SendPathCompletionRequest(private val completionSendChannel: SendChannel<PathCompletionCommand>,
                                         private val textInputDataState: StateCell<TextInputData>) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    completionSendChannel.trySend(PathCompletionCommand(text = textInputDataState.readNonReactive().content,
                                                        selectFirstItem = true))
  }
}
