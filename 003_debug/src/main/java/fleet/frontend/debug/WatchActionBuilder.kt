/*
 * Builds an action that adds a new watch to the active stack frame and opens it for editing. On
 * invocation it creates a bound watch entity in shared state, creates its document and editor,
 * marks it as the watch being edited in the tool view, selects its node in the tree and then
 * focuses the variables tree.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.debug.ChildrenSyncState
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugWatchEntity
import fleet.frontend.actions.intentCallback
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import noria.StateCell
import noria.model.ActionBuilder
import noria.model.Presenter
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.model.components.select

internal class WatchActionBuilder(private val pluginScope: PluginScope, private val activeFrame: DebugStackFrameEntity, private val debugSessionEntity: DebugSessionEntity, private val toolEntity: ViewEntity<*>, private val treeStateCell: StateCell<TreeState>) : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): Presenter =
    buildAction.intentCallback(pluginScope) {
      val position = activeFrame.position
      // Without a frame position the action does nothing.
      if (position != null) {
        val boundWatch = shared {
          BoundDebugWatchEntity(DebugWatchEntity(activeFrame.stack.suspension.backend, debugSessionEntity.debuggerId), activeFrame).apply {
            // Marks the new watch's children as not yet fetched.
            childrenSyncState = ChildrenSyncState.NotFetched
          }
        }

        createWatchDocumentAndEditor(boundWatch, position, debugSessionEntity.debugSessionId)

        setEditingWatchEntity(toolEntity, boundWatch)
        // The watch's tree key is used to build the selection path below.
        val watchNodeKey = boundWatch.toTreeKey()
        // select the new watch node, which sits directly under the root
        treeStateCell.update { currentState ->
          currentState.select(TreePath(watchNodeKey, TreePath(Unit, null)))
        }
        // Focus moves last, after the selection has been updated.
        focusVariablesTree(toolEntity, activeFrame)
      }
    }
}
