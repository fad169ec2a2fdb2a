/*
 * Routes terminal input events in a fixed order. Events that skipProcessingInput rejects, based on
 * menu visibility, immutability and editor data, are passed on unhandled. On macOS, a
 * middle-button release runs the paste action. Everything else goes to processKeyboardInput with
 * the input channel, current composable text, state machine, key encoder, window and
 * option-as-meta flag.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.api.Os
import fleet.api.isMacos
import fleet.compose.foundation.input.InputEvent
import fleet.compose.theme.ActionContextCollector
import fleet.frontend.run.impl.terminal.view.keyencoder.TerminalKeyEncoder
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.SendChannel
import noria.Cell
import noria.StateCell
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.performAction
import noria.readNonReactive
import noria.ui.components.editor.EditorData
import noria.ui.events.HandlerScope
import noria.ui.events.InputStateMachine
import noria.windowManagement.api.ElementState
import noria.windowManagement.api.MouseButton
import noria.windowManagement.api.Window

internal class TerminalInputHandler(
  private val menuVisible: Cell<Boolean>,
  private val isImmutable: Boolean,
  private val editorData: Cell<EditorData>,
  private val actionContextCollector: ActionContextCollector,
  private val input: SendChannel<Blob>,
  private val composableTextCell: StateCell<String>,
  private val terminalInputStateMachine: InputStateMachine,
  private val keyEncoder: TerminalKeyEncoder,
  private val window: Window,
  private val useMacOptionAsMeta: Boolean
) : (HandlerScope, InputEvent) -> Propagate {
  override operator fun invoke(inputHandler: HandlerScope, inputEvent: InputEvent): Propagate {
    // Checked first so a skipped event never reaches paste or the encoder; CONTINUE lets other
    // handlers still see it.
    if (skipProcessingInput(inputEvent, menuVisible, isImmutable, editorData)) {
      return Propagate.CONTINUE
    }

    // On macOS, releasing the middle mouse button pastes
    return if (isMacos(Os.local()) && inputEvent is InputEvent.RawMouseInput && inputEvent.button == MouseButton.Middle &&
               inputEvent.state == ElementState.Released) {
      // Only the release is matched, so a middle-button press on macOS falls through to
      // processKeyboardInput.
      actionContextCollector.collectActionContext().performAction(CommonTrigger.Paste)
    }
    else {
      // The text cell is read without reactive tracking, and a new TriggerPerformer is created for
      // each event.
      processKeyboardInput(inputEvent, input, composableTextCell.readNonReactive(), terminalInputStateMachine, keyEncoder, window, useMacOptionAsMeta, TriggerPerformer(actionContextCollector))
    }
  }
}
