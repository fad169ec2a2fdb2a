/*
 * Children provider for stack-frame tree items that always yields an empty list, so such items
 * have no child rows.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugStackFrameEntity
import noria.ReadScope
import noria.ui.components.tree.TreeItem

internal object ToTreeItemEmptyChildren : (ReadScope) -> List<TreeItem<DebugStackFrameEntity>> {
  override fun invoke(scope: ReadScope): List<TreeItem<DebugStackFrameEntity>> {
    return emptyList()
  }
}
