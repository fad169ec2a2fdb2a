package fleet.frontend.run.impl.terminal.view

import andel.editor.dropAllSelections
import andel.intervals.IntervalsQuery
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.DpOffset
import fleet.common.run.api.RunConfigEntity
import fleet.compose.foundation.input.InputEvent
import fleet.compose.foundation.input.chordOf
import fleet.compose.foundation.input.keymapTriggers
import fleet.compose.theme.ActionContextCollector
import fleet.frontend.run.api.terminal.ShellName
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.terminal.TerminalMouseMode
import fleet.frontend.run.impl.terminal.view.keyencoder.TerminalKeyEncoder
import fleet.kernel.plugins.findPluginScope
import fleet.rpc.core.Blob
import fleet.util.AtomicRef
import kotlinx.coroutines.channels.SendChannel
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.model.Action
import noria.model.ActionId
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.Trigger
import noria.model.buildAction
import noria.model.components.editor.MarkupData
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorPopup
import noria.ui.events.HandlerScope
import noria.ui.events.InputStateMachine
import noria.ui.events.KeyboardModifiers
import noria.windowManagement.api.ElementState
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.getKey
import noria.windowManagement.extensions.getWindowKeyboardInputState

/** A point of the terminal: the column in its line and the line counted from the first visible one. */
data class TerminalHitPosition(val column: Long, val line: Int)

/**
 * The keymap state machine of a terminal view: it hands each chord the triggers the window's keymap binds to it; the
 * actions enabled in the terminal's context take them, the rest goes to its program.
 */
@Suppress("UNUSED_PARAMETER")
internal fun terminalInputStateMachine(
  additionalTriggers: List<Trigger>,
  applicationMode: Boolean,
  shellName: ShellName,
  runConfigEntity: RunConfigEntity?,
): InputStateMachine = InputStateMachine { chord -> keymapTriggers(chord).toList() }

/**
 * Handles one input [event] of the terminal view (see [TerminalInputHandler]). A key pressed while text is selected in
 * [editorModel] goes to the program, as in a terminal, and the selection goes (the actions see no editor then); only the
 * chord of Copy copies the selection.
 */
internal fun terminalInputHandler(
  event: InputEvent,
  menuVisible: Cell<Boolean>,
  isImmutable: Boolean,
  editorData: Cell<EditorData>,
  editorModel: EditorModel,
  actionContextCollector: ActionContextCollector,
  input: SendChannel<Blob>,
  composableTextCell: StateCell<String>,
  stateMachine: InputStateMachine,
  keyEncoder: TerminalKeyEncoder,
  window: Window,
  useMacOptionAsMeta: Boolean,
): Propagate {
  val key = (event as? InputEvent.RawKeyboardInput)?.keyboardInputEvent?.takeIf { it.getWindowKeyboardInputState() == ElementState.Pressed }?.getKey()
  val collector = if (key == null || skipProcessingInput(event, menuVisible, isImmutable, editorData) ||
                      editorModel.editor.multiCaret.carets.none { it.hasSelection() } ||
                      CommonTrigger.Copy in keymapTriggers(chordOf(key, KeyboardModifiers.state))) actionContextCollector
  else {
    editorModel.mutate { dropAllSelections() }
    ActionContextCollector().apply { collector = { actionContextCollector.collectActionContext().remove(CommonDataKeys.editorModel) } }
  }
  return TerminalInputHandler(menuVisible, isImmutable, editorData, collector, input, composableTextCell, stateMachine, keyEncoder,
                              window, useMacOptionAsMeta)(HandlerScope(collector.collectActionContext()), event)
}

/**
 * Reports mouse presses and releases to the program in the terminal, in the SGR encoding, while its [mouseMode] asks
 * for them; [pointToHitPositionRef] turns a point of the view into the terminal's column and line.
 */
internal fun Modifier.terminalPointerInput(
  input: SendChannel<Blob>,
  mouseMode: TerminalMouseMode,
  pointToHitPositionRef: AtomicRef<(DpOffset) -> TerminalHitPosition?>,
): Modifier =
  if (mouseMode == TerminalMouseMode.None) this
  else pointerInput(mouseMode) {
    awaitPointerEventScope {
      while (true) {
        val event = awaitPointerEvent()
        val final = when (event.type) {
          PointerEventType.Press -> 'M'
          PointerEventType.Release -> 'm'
          else -> continue
        }
        val point = event.changes.first().position
        val hit = pointToHitPositionRef.value?.invoke(DpOffset(point.x.toDp(), point.y.toDp())) ?: continue
        input.trySend(Blob("\u001b[<0;${hit.column + 1};${hit.line + 1}$final".encodeToByteArray()))
      }
    }
  }

/**
 * The actions of the terminal editor: following the link of the [markup] at the caret (its popup shown in
 * [terminalMarkupPopupState]), pasting the system selection into [input], and the view's [menuActions].
 */
internal fun terminalEditorContextActions(
  markup: IntervalsQuery<Long, MarkupData>,
  terminalMarkupPopupState: StateCell<EditorPopup?>,
  input: SendChannel<Blob>,
  menuActions: List<Action>,
): List<Action> = listOf(
  buildAction(ActionId("terminal/follow-link"), "Follow Link") {
    shortcut(CommonTrigger.FollowHyperLink)
    callback(FollowLinkCallback(required(CommonDataKeys.targetOffset), required(CommonDataKeys.editorModel), markup,
                                terminalMarkupPopupState, findPluginScope(RunPlugin)))
  },
  buildAction(ActionId("terminal/paste-selection"), "Paste Selection") {
    dynamic(PasteFromXClipboardCallback(required(CommonDataKeys.windowManagerActionDataKey), input))
  },
) + menuActions

/** The terminal's editor: [editorNoriaModel]'s text, its typed input sent to [inputEncodingOfValueChangedEvents]. */
@Composable
internal fun NoriaContext.terminal(
  editorNoriaModel: Cell<EditorData>,
  editorModel: EditorModel,
  editorId: EditorID,
  inputEncodingOfValueChangedEvents: SendChannel<Blob>,
  composableText: StateCell<String>,
) {
  TerminalEditorContent(editorNoriaModel, editorModel, editorId, inputEncodingOfValueChangedEvents, composableText).invoke(this)
}
