/*
 * Handles tree selection. When exactly one item is selected and it is a stack frame, a saga on the
 * plugin scope makes it the active frame of the session in the debug view. Any other selection
 * does nothing, and the event always stops propagating.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.model.Propagate
import noria.ui.components.tree.TreeItem
import noria.ui.events.HandlerScope

internal class TreeModelSelectionHandler(private val pluginScope: PluginScope,
                                         private val debugView: ViewEntity<*>,
                                         private val sessionEntity: DebugSessionEntity) : (HandlerScope, List<TreeItem<*>>) -> Propagate {
  override fun invoke(scope: HandlerScope, selectedItems: List<TreeItem<*>>): Propagate {
    val stackFrame = selectedItems.singleOrNull()?.item
    if (stackFrame is DebugStackFrameEntity) {
      pluginScope.saga(stackFrame) {
        debugView.setActiveDebugFrame(sessionEntity, stackFrame, true)
      }
    }
    return Propagate.STOP
  }
}
