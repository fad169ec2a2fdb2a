/*
 * Shows the terminal viewport inside a context-menu host. The menu side builds its entries from
 * the menu actions and the additional actions. The content side is the terminal drawn by
 * TerminalViewportContextMenu, which also receives the menu's visibility cell for its key
 * handling.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpOffset

import fleet.common.run.api.RunConfigEntity
import fleet.compose.theme.ActionContextCollector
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
import noria.model.ThemeKey
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorPopup

/**
 * Every field is only passed on, either to the menu or to the terminal view.
 */
internal class TerminalViewportOverlayContent(
  private val actionContextCollector: ActionContextCollector,
  private val menuActions: List<Action>,
  private val rightIconToShow: (Action) -> ThemeKey<String>?,
  private val additionalActions: List<Action>,
  private val terminalState: TerminalState,
  private val shellName: ShellName,
  private val runConfigEntity: RunConfigEntity?,
  private val editorModel: EditorModel,
  private val enableInputHandler: Boolean,
  private val isImmutable: Boolean,
  private val editorData: Cell<EditorData>,
  private val input: SendChannel<Blob>,
  private val composableTextCell: StateCell<String>,
  private val keyEncoder: TerminalKeyEncoder,
  private val useMacOptionAsMeta: Boolean,
  private val pointToHitPositionRef: AtomicRef<((DpOffset) -> TerminalHitPosition?)>,
  private val terminalMarkupPopupState: StateCell<EditorPopup?>,
) : @Composable (NoriaContext) -> Unit {
  /**
   * The content builds a new TerminalViewportContextMenu on each call, yet its editor id stays the
   * same because that object remembers the id inside its own invoke. The arguments are positional
   * and several share a type (three Booleans and two action lists), so reordering them swaps
   * values without a compile error.
   */
  @Composable override fun invoke(localHost: NoriaContext) {
    // Menu entries have commenting turned off, and each entry is copied with the right icon that
    // rightIconToShow picks for its action.
    localHost.withContextMenuAction(menuActions = { rowIdentifier ->
      menu(rowIdentifier = rowIdentifier,
           collectorContext = actionContextCollector,
           actionsPropagatedFromParents = menuActions,
           additionalActions = additionalActions,
           allowCommenting = false,
           menuActionLambdaTransform = { it.copy(rightIcon = rightIconToShow(it.action)) })
    }) { menuVisible ->
      TerminalViewportContextMenu(
        additionalActions,
        terminalState,
        shellName,
        runConfigEntity,
        editorModel,
        enableInputHandler,
        input,
        pointToHitPositionRef,
        editorData,
        terminalMarkupPopupState,
        menuActions,
        composableTextCell,
        isImmutable,
        actionContextCollector,
        keyEncoder,
        useMacOptionAsMeta,
      ).invoke(this, menuVisible)
    }
  }
}
