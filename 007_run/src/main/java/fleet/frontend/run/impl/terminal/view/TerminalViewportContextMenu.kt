package fleet.frontend.run.impl.terminal.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset

import fleet.common.run.api.RunConfigEntity
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import fleet.compose.foundation.input.inputHandler
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.frontend.run.api.terminal.ShellName
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.run.impl.terminal.view.keyencoder.TerminalKeyEncoder
import fleet.rpc.core.Blob
import fleet.util.AtomicRef

import kotlinx.coroutines.channels.SendChannel

import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.model.Action
import noria.model.CommonDataKeys
import noria.model.Propagate
import noria.model.allTriggers
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorPopup
import noria.ui.components.editor.createEditorId
import noria.ui.components.editor.rememberUpdatedActiveEditorIdState
import noria.ui.core.LocalWindow
import noria.ui.withModifier

/**
 * Renders the terminal editor with keyboard, pointer and context-menu handling; isMenuVisible is
 * passed straight through to the key handler.
 */
internal class TerminalViewportContextMenu(
  private val additionalActions: List<Action>,
  private val terminalState: TerminalState,
  private val shellName: ShellName,
  private val runConfigEntity: RunConfigEntity?,
  private val editorModel: EditorModel,
  private val enableInputHandler: Boolean,
  private val input: SendChannel<Blob>,
  private val pointToHitPositionRef: AtomicRef<(DpOffset) -> TerminalHitPosition?>,
  private val editorData: Cell<EditorData>,
  private val terminalMarkupPopupState: StateCell<EditorPopup?>,
  private val menuActions: List<Action>,
  private val composableTextCell: StateCell<String>,
  private val isImmutable: Boolean,
  private val actionContextCollector: ActionContextCollector,
  private val keyEncoder: TerminalKeyEncoder,
  private val useMacOptionAsMeta: Boolean,
) : @Composable (NoriaContext, Cell<Boolean>) -> Unit {
  @Composable override fun invoke(context: NoriaContext, isMenuVisible: Cell<Boolean>) {
    with(context) {

      // The triggers of all additional actions go into the input state machine, together with the
      // application mode, shell and run configuration.
      val additionalTriggers = additionalActions.flatMap { it.allTriggers() }
      val stateMachine = terminalInputStateMachine(additionalTriggers, terminalState.applicationMode, shellName, runConfigEntity)

      // Read once while the view is built, then reused by every key event.
      val localWindow = LocalWindow.current
      // The same id is compared with the active editor id below and is also handed to terminal, so
      // both must refer to this view, each time it draws.
      val editorId = androidx.compose.runtime.remember { createEditorId() }

      // The context the keymap's actions run in (see terminalInputStateMachine): the window's, with the terminal's focus data,
      // the editor's model while text is selected in it (its Copy takes Ctrl+C then, Edit > Copy too; the other keys go to the
      // program, see terminalInputHandler).
      val focusable = Modifier.focusData { if (editorModel.editor.multiCaret.carets.any { it.hasSelection() }) put(CommonDataKeys.editorModel, editorModel) }
        .actionContextCollector(actionContextCollector)
      // Keyboard input is only handled while this editor is the active one, as each key comes: the editor becomes the active
      // one as it takes the focus, and the keys typed right after (before the view draws again) are its own.
      val activeEditorId = rememberUpdatedActiveEditorIdState()
      val baseModifier = if (enableInputHandler) {

        focusable.inputHandler { event, _ ->
          if (activeEditorId.value != editorId) Propagate.CONTINUE
          else terminalInputHandler(
            event,
            isMenuVisible,
            isImmutable,
            editorData,
            editorModel,
            actionContextCollector,
            input,
            composableTextCell,
            stateMachine,
            keyEncoder,
            localWindow,
            useMacOptionAsMeta
          )
        }
      }
      else {
        // The view stays focusable but gets no key handling.
        focusable
      }

      // Pointer input wraps either base modifier, so mouse handling does not depend on keyboard
      // input being enabled.
      val terminalPointerInputModifier = baseModifier.terminalPointerInput(
        input,
        terminalState.mouseMode,
        pointToHitPositionRef
      )

      // Context actions are built from the markup that is current when this runs.
      val contextMenuActions = terminalEditorContextActions(read(editorData).markup, terminalMarkupPopupState, input, menuActions)
      withModifier(modifier = terminalPointerInputModifier.contextActions(
        actions = contextMenuActions
      ),
      ) {
        terminal(editorNoriaModel = editorData,
                 editorModel = editorModel,
                 editorId = editorId,
                 inputEncodingOfValueChangedEvents = input,
                 composableText = composableTextCell)
      }
    }
  }
}
