package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.stacks
import noria.ReadScope
import noria.ui.components.tree.TreeItem

/**
 * One root tree item per session stack, in the order given by stacks.
 */
internal class RootTreeItems(private val session: DebugSessionEntity) : (ReadScope) -> List<TreeItem<Any>> {
  override fun invoke(scope: ReadScope): List<TreeItem<Any>> {
    val reactiveStacks = session.stacks
    return reactiveStacks.map { frame ->
      frame.toTreeItem()
    }
  }
}
