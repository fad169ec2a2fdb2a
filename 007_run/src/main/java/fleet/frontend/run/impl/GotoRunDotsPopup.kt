package fleet.frontend.run.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.ActionMenuItem
import fleet.compose.theme.components.Menu
import noria.NoriaContext
import noria.StateCell
import noria.model.Action
import noria.model.ActionId
import noria.model.buildAction
import noria.remember
import noria.state
import noria.ui.WithNoriaContext
import fleet.kernel.plugins.findPluginScope

/** After the popup was opened or closed by [ContextMenuAction], its first item is selected exactly while it shows. */
internal fun renderInnerLambda14(selectFirstItemDelegate: MutableState<Boolean>, popupShown: Boolean) {
  selectFirstItemDelegate.value = popupShown
}

/** Whether the "…" popup opens with its first item selected (it does when a key opened it). */
internal fun renderInnerLambda13(selectFirstItemDelegate: MutableState<Boolean>): () -> Boolean = { selectFirstItemDelegate.value }

/** The action that opens or closes a row's "…" popup, by its id and by its alias triggers. */
internal fun renderInnerBuildContextAction(
  popupShownState: StateCell<Boolean>,
  selectFirstItemDelegate: MutableState<Boolean>,
  action: ContextMenuAction,
): Action = buildAction(action.id, action.presentableName) {
  shortcut(*action.aliases.toTypedArray())
  callback(ContextActionCallback(popupShownState, action, selectFirstItemDelegate))
}

/** The "…" popup of a go-to-run row: a menu of the row's [contextActions] in the row's action context. */
internal fun dotsPopup(
  context: NoriaContext,
  selectFirstItem: () -> Boolean,
  contextActions: List<Action>,
  actionContextCollector: ActionContextCollector,
) {
  val actionContext = actionContextCollector.collectActionContext()
  context.Menu(contextActions.mapNotNull { ActionMenuItem(it, actionContext) }, checkedItemIndex = if (selectFirstItem()) 0 else null)
}

/**
 * The "…" button of a go-to-run row whose configuration is written in a run document: its popup is the menu of the
 * row's actions (Edit, Edit a Copy, Delete); the first commit's DotPopupTooltip and DotPopupBuilder draw it.
 */
@Composable
internal fun rowContextMenu(item: GotoRunItem) {
  if ((item as? GotoRunItem.Good)?.entity !is DocumentBasedRunConfigEntity && (item as? GotoRunItem.Disabled)?.entity !is DocumentBasedRunConfigEntity) return
  WithNoriaContext {
    val pluginScope = findPluginScope(RunPlugin)
    val popupShownState = state(PopupShownInitial)
    val selectFirstItemDelegate = remember { mutableStateOf(false) }
    val contextActions = remember(item) {
      listOf(
        buildAction(ActionId("goto/run/edit"), "Edit") { callback(EditActionCallback(item, pluginScope)) },
        buildAction(ActionId("goto/run/edit-copy"), "Edit a Copy") { callback(EditCopyActionCallback(item, pluginScope)) },
        buildAction(ActionId("goto/run/delete"), "Delete") { callback(DeleteActionCallback(item, pluginScope)) },
      )
    }
    DotPopupTooltip(popupShownState, DotPopupBuilder(contextActions, popupShownState, selectFirstItemDelegate))(this)
  }
}
