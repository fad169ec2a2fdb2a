/*
 * Renders the file dialog's path text field with live path completion and validation feedback. One
 * coroutine feeds commands from completionReceiveChannel into a PathCompletionCollector, which
 * writes results into completionState. Each edit of the field sends a command on
 * completionSendChannel. The field is styled as an error, with an error popup, only when the
 * dialog has a target-directory validation error and completionState holds no result.
 */
package fleet.frontend.filetree

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.launchOnce
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.ui.components.validationErrorPopup
import fleet.kernel.withEntities

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.consumeAsFlow

import noria.NoriaContext
import noria.StateCell
import noria.model.components.TextInputData
import noria.ui.components.PopupConstraints
import noria.ui.components.TextInputModel
import noria.ui.components.defaultTextInputStyle
import noria.ui.components.errorTextInputStyle
import noria.ui.components.textInput
import noria.ui.components.textInputModel

internal class ComboboxContent(
  private val textInputDataState: StateCell<TextInputData>,
  private val completionSendChannel: SendChannel<PathCompletionCommand>,
  private val dialog: FileDialogEntity,
  private val completionState: StateCell<PathCompletionResult?>,
  private val completionReceiveChannel: ReceiveChannel<PathCompletionCommand>,
) : (NoriaContext) -> Unit {
  override fun invoke(withCloseablePopup: NoriaContext) {
    with(withCloseablePopup) {
      // Each received command goes to a PathCompletionCollector built on the dialog's history file
      // service and completionState, so completionState is where completion results appear for the
      // code below.
      launchOnce {
        withEntities(dialog) {
          PathCompletionCollector(
            fsService = dialog.history.fsd,
            completionResultCell = completionState,
            dialog = dialog)
            .let { completionReceiveChannel.consumeAsFlow().collect(it) }
        }
      }

      val textInputModel: TextInputModel = run {
        with(withCloseablePopup) {
          // trySend never suspends; if the channel is full or closed the command is dropped
          // silently rather than blocking input.
          textInputModel(state = textInputDataState, onChange = { content ->
            completionSendChannel.trySend(PathCompletionCommand(content, selectFirstItem = true))
          })
        }
      }

      /* 
       * when the path input has a validation error, we want to show the error popup as 
       * long as there is no suggestion dropdown being shown on the path input. 
       */
      val shouldShowErrorState =
        dialog.targetDirectoryValidationError != null &&
            read(completionState) == null

      // One flag drives both the popup (its error is null when the flag is false) and the input
      // style, so they always match.
      textInput(
        model = textInputModel,
        modifier = Modifier.validationErrorPopup(
          error = dialog.targetDirectoryValidationError?.takeIf { shouldShowErrorState },
          modifier = Modifier.padding(top = 4.dp).fillMaxWidth(),
          popupConstraints = PopupConstraints.ParentWidth),
        textInputStyle = when {
          shouldShowErrorState -> errorTextInputStyle()
          else -> defaultTextInputStyle()
        }
      )
    }
  }
}
