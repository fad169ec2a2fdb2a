package fleet.frontend.debug

import fleet.common.debug.DebugStackFrameEntity
import fleet.compose.theme.components.MenuOrigin
import noria.NoriaContext
import noria.StateCell
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

/**
 * Popup content callable that calls stackFrameClickable with the menu state, path, options and
 * frame captured at construction.
 */
private class ToTreeItemStackFrameClickable(
  private val menuOriginState: StateCell<MenuOrigin?>,
  private val treePath: TreePath,
  private val adjustedOpts: TreeItemOpts,
  private val stackFrame: DebugStackFrameEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(popup: NoriaContext) {
    popup.stackFrameClickable(menuOriginState, treePath, adjustedOpts, stackFrame)
  }
}
