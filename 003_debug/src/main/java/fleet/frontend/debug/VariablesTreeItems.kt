package fleet.frontend.debug

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.document.editors
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuOrigin
import fleet.compose.theme.components.toPopupPosition
import fleet.frontend.LocalPluginScope
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.ui.components.ActionMenuItem
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.triggers.DebugVarsActionIds
import fleet.protocol.debug.DebugVariablePresentation
import noria.ClosureContext
import noria.NoriaContext
import noria.ReadScope
import noria.lens
import noria.model.Action
import noria.model.ActionContext
import noria.model.buildAction
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.state
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.treeModel
import noria.ui.components.withCloseablePopup
import noria.ui.events.HandlerScope
import noria.ui.withModifier

/**
 * The variables view of the active frame of a session in a view: the frame's watches and variables
 * under the view's toolbar. Watches not yet bound to the frame are bound first.
 */
@Composable
internal fun NoriaContext.variablesViewContent(
  activeFrame: DebugStackFrameEntity,
  toolEntity: ViewEntity<*>,
  debugSessionEntity: DebugSessionEntity,
) {
  val pluginScope = LocalPluginScope.current
  LaunchedEffect(activeFrame) { SyncWatchesCallback(pluginScope, activeFrame)() }
  val editingState = lookupOne(EditingWatchEntity::toolEntity, toolEntity)?.editingWatchEntity
  val treeStateCell = durableState(toolEntity, "debug variables tree state") { TreeState() }
  val model = treeModel(
    rootTreeItem = activeFrame.toRootTreeItem(editingState, toolEntity, debugSessionEntity, activeFrame),
    treeState = treeStateCell,
  )
  val actionContextCollector = remember { ActionContextCollector() }
  // The toolbar's Add Watch, and the tree model that the watch actions of the rows require.
  val addWatch = buildAction(DebugVarsActionIds.AddWatch.id, "Add Watch") {
    WatchActionBuilder(pluginScope, activeFrame, debugSessionEntity, toolEntity, treeStateCell)(this)
  }
  withModifier(Modifier.contextActions(addWatch).focusData { PutTreeModelFocusData(model)(this) }.actionContextCollector(actionContextCollector)) {
    FocusBindingColumn(actionContextCollector, model, debugSessionEntity, pluginScope)(this)
  }
}

/** The children of a watch's row: those of the variable it evaluated to. */
internal fun BoundDebugWatchEntity.toTreeItemChildren(): ReadScope.() -> List<TreeItem<Any>> {
  val watch = this
  return {
    watch.variable?.takeIf { it.exists() }?.let { variable ->
      lookup(DebugVariableEntity::parent, variable).map { it.toTreeItem() }
    } ?: emptyList()
  }
}

/** Expanding a watch's row fetches the children of its variable. */
internal fun BoundDebugWatchEntity.toTreeItemHandler(): (ClosureContext, ActionContext) -> Unit {
  val watch = this
  return { _, _ -> watch.variable?.takeIf { it.exists() }?.prepareBeforeExpandTree() }
}

/** A watch's row: its editor while it is the one being edited in the view, else its value. */
internal fun BoundDebugWatchEntity.toTreeItemDecoration(
  activeFrame: DebugStackFrameEntity,
  toolEntity: ViewEntity<*>,
  debugSessionEntity: DebugSessionEntity,
  editingState: BoundDebugWatchEntity?,
): @Composable NoriaContext.(TreePath, TreeItemOpts) -> Unit {
  val watch = this
  return { path, opts ->
    val editor = watch.document?.editors?.firstOrNull()
    if (editingState == watch && editor != null) {
      editCellRenderer(path, watch, editingState, editor, opts)
    }
    else {
      val actions = boundDebugWatchActions(watch, activeFrame, path, toolEntity, debugSessionEntity, LocalPluginScope.current)
      watchRow(actions) { debugValueCellRenderer(path, opts, watch) }
    }
  }
}

/** A watch's row: its cell, with its context menu (Edit Watch, Delete Watch) opened by a secondary click or the context menu shortcut. */
@Composable
private fun NoriaContext.watchRow(actions: List<Action>, cell: @Composable NoriaContext.() -> Unit) {
  val menuOriginState = state<MenuOrigin?> { null }
  val collector = remember { ActionContextCollector() }
  val open = buildAction(DebugVarsActionIds.OpenWatchContextMenu.id, "Show Context Menu") { ToTreeItemMenuOriginAction(menuOriginState)(this) }
  withModifier(Modifier.contextActions(actions + open).actionContextCollector(collector)) {
    withCloseablePopup(lens(menuOriginState, ToTreeItemMenuShownLens, ToTreeItemMenuOriginLens), {
      Menu(listOf(ActionMenuItem(DebugVarsActionIds.EditWatch.id, collector), ActionMenuItem(DebugVarsActionIds.DeleteWatch.id, collector)))
    }, read(menuOriginState).toPopupPosition(), cell)
  }
}

/**
 * The children of a variable's row: its child variables once fetched, the error text when the fetch
 * failed, and [unavailableChildrenItems] once the variable is gone.
 */
internal fun pointerItemChildren(
  valuePresentation: DebugVariablePresentation,
  debugValue: DebugVariableEntity,
  unavailableChildrenItems: () -> List<TreeItem<*>>,
): ReadScope.() -> List<TreeItem<Any>> = {
  @Suppress("UNCHECKED_CAST")
  when {
    !debugValue.exists() -> (unavailableChildrenItems() as List<TreeItem<Any>>)
    !valuePresentation.hasChildren -> emptyList()
    debugValue.childrenSyncState.hasError -> listOfNotNull(uiTextItem(debugValue.childrenSyncState.error ?: ""))
    else -> lookup(DebugVariableEntity::parent, debugValue).map { it.toTreeItem() }
  }
}

/** A variable's row: its value as [valuePresentation] shows it. */
internal fun pointerItemDecoration(
  debugValue: DebugVariableEntity,
  valuePresentation: DebugVariablePresentation,
): @Composable NoriaContext.(TreePath, TreeItemOpts) -> Unit = { path, opts ->
  withModifier(Modifier.contextActions(debugVariableActions(debugValue.takeIf { it.exists() }))) {
    debugValueCellRenderer(path, opts, debugValue.takeIf { it.exists() }, valuePresentation)
  }
}

/** The row that stands for children no longer available: a link to evaluate the expression again. */
internal fun unavailableDecoration(onEvaluateClick: HandlerScope.() -> Unit): @Composable NoriaContext.(TreePath, TreeItemOpts) -> Unit =
  { _, _ -> renderAction("Children are not available. Evaluate again", fleet.frontend.icons.IconKeys.rerun) { it.onEvaluateClick() } }
