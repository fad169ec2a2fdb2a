package fleet.frontend.debug

import fleet.common.debug.DebugStackEntity
import fleet.common.debug.DebugStackFrameEntity
import noria.ui.components.tree.TreeItem
import noria.ui.core.boundary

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
    renderer = { path, opts -> boundary { debugValueCellRenderer(path, opts, frame) } },
  )
}
