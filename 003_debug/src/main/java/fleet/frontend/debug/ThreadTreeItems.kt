package fleet.frontend.debug

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import fleet.common.debug.DebugStackEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.compose.foundation.contextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.MenuOrigin
import fleet.frontend.localPluginScope
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.kernel.change
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.model.buildAction
import noria.model.components.TreePath
import noria.state
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemOpts
import noria.ui.core.boundary
import noria.ui.withModifier

/**
 * The row of a stack (a thread) in the threads tree, keyed by its id (see DebugViewTypeConfig's
 * paths); its children are its frames, fetched on first show.
 */
internal fun DebugStackEntity.toTreeItem(): TreeItem<Any> = TreeItem(
  key = debugStackId,
  item = this,
  hasChildren = true,
  children = TreeItemChildren(this, this),
  renderer = ToTreeItemCellRenderer(this),
)

/** The row of a frame in the threads tree, keyed by its id; selecting it activates the frame. */
internal fun DebugStackFrameEntity.toTreeItem(): TreeItem<Any> {
  val frame = this
  return TreeItem(
    key = debugStackFrameId,
    item = frame,
    hasChildren = false,
    children = ToTreeItemEmptyChildren,
    renderer = { path, opts -> boundary { stackFrameRow(frame, path, opts) } },
  )
}

/**
 * A frame's row: its cell, with its context menu (Drop Frame, sent to the frame's session) opened by a secondary click
 * or the context menu shortcut.
 */
@Composable
private fun NoriaContext.stackFrameRow(frame: DebugStackFrameEntity, path: TreePath, opts: TreeItemOpts) {
  val menuOriginState = state<MenuOrigin?> { null }
  val actionContextCollector = remember { ActionContextCollector() }
  val pluginScope = getCurrent(localPluginScope)
  val actions = listOf(
    buildAction(DebugActionIds.ContextMenu.id, "Show Context Menu") { ToTreeItemMenuOriginAction(menuOriginState)(this) },
    buildAction(DebugActionIds.DropFrame.id, "Drop Frame") {
      callback { pluginScope.launch { change { DebugSessionChannelPerform(frame.stack.suspension.session, ToTreeItemDropFrameCommand(frame))(this) } } }
    },
  )
  withModifier(Modifier.contextActions(actions).actionContextCollector(actionContextCollector)) {
    ToTreeItemPopup(menuOriginState, actionContextCollector, path, opts, frame)(this)
  }
}
