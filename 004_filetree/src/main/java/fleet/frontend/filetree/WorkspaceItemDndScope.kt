/*
 * Wraps one file-tree row in drag and drop: the outer drop target passes drops to
 * DropAcceptHandler and pointer forwarding to a handler holding the current plugin scope. Inside
 * it, a drag source builds its start context and calls DragStartHandler; both handlers receive the
 * same DnD root state cell. Within the drag source, right clicks go to PathMouseHandler for this
 * row's path without stopping propagation, and the item renders itself under a path tooltip.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.frontend.LocalPluginScope
import fleet.frontend.fsd.TooltipData
import fleet.frontend.ui.layout.window.DndMoveFileAddressesEnabledKey
import fleet.frontend.ui.withPathTooltip
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.MutableBoundedOpenMap
import kotlinx.collections.immutable.persistentHashMapOf
import noria.ClosureContext
import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate
import noria.model.components.TreePath
import noria.ui.components.DnDRoot
import noria.ui.components.dndDraggable
import noria.ui.components.dndDroppable
import noria.ui.components.mouseInput
import noria.ui.components.tree.TreeItemOpts
import noria.ui.withModifier
import noria.windowManagement.api.MouseButton

internal class WorkspaceItemDndScope(
  private val workspaceItem: WorkspaceTreeItem,
  private val dndRootState: StateCell<DnDRoot>,
  private val path: TreePath,
  private val adjustedTreeItemOpts: TreeItemOpts,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(nc: NoriaContext) {
    // Read from the composition locals here, while composing, and handed to the pointer-forward
    // handler.
    val pluginScope: PluginScope = with(nc) { LocalPluginScope.current }
    nc.dndDroppable(
      key = DndMoveFilesEnabledKey,
      onDrop = DropAcceptHandler(dndRootState, workspaceItem),
      onPointerAction = DropDefaultOptions,
      onPointerForwardRequest = DropPluginScopeHandler(pluginScope),
      consumeDrop = false,
      content = {
        val context = this as NoriaContext
        // Moving by drag is enabled for file items other than workspace roots
        val dragStartContext =
          MutableBoundedOpenMap.from(persistentHashMapOf()).apply {
            // Both move keys are set together; for any other item the drag context stays empty.
            if (workspaceItem is FileWorkspaceTreeItem && workspaceItem !is WorkspaceRootTreeItem) {
              this[DndMoveFilesEnabledKey] = true
              this[DndMoveFileAddressesEnabledKey] = true
            }
          }.persistent()
        context.dndDraggable(
          dragStartContext,
          onDragStart = DragStartHandler(dndRootState, workspaceItem),
          content = {
            val modifier =
              Modifier.mouseInput(
                onClick = PathMouseHandler(path),
                propagate = Propagate.CONTINUE,
                buttons = MouseButton.Right,
              )

            withModifier(modifier) {
              // With no tooltip, null is passed rather than a callback that would return null.
              val tooltip = workspaceItem.tooltip
              val onHover: (ClosureContext.() -> TooltipData?)? =
                if (tooltip != null) {
                  { tooltip() }
                } else {
                  null
                }

              withPathTooltip(onHover) {
                // Rendering uses the adjusted options passed in, not ones derived here.
                workspaceItem.render(this, path, adjustedTreeItemOpts)
              }
            }
          },
        )
      },
    )
  }
}
