package fleet.frontend.debug

import androidx.compose.runtime.Composable
import fleet.common.debug.DebugStackFrameEntity
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.MenuOrigin
import fleet.compose.theme.components.toPopupPosition
import noria.NoriaContext
import noria.StateCell
import noria.lens
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.withCloseablePopup

internal class ToTreeItemPopup(
  private val menuOriginState: StateCell<MenuOrigin?>,
  private val actionContextCollector: ActionContextCollector,
  private val treePath: TreePath,
  private val adjustedOpts: TreeItemOpts,
  private val stackFrame: DebugStackFrameEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(modifier: NoriaContext) {
    // Open state comes from menuOriginState through the two lenses, so writing false through them
    // clears the origin to null. The menu, a composable function object, is called from a lambda.
    val menu: @Composable NoriaContext.() -> Unit = { ToTreeItemContextMenu(actionContextCollector)(this) }
    modifier.withCloseablePopup(
      modifier.lens(menuOriginState, ToTreeItemMenuShownLens, ToTreeItemMenuOriginLens),
      menu,
      modifier.read(menuOriginState).toPopupPosition(),
    ) {
      stackFrameClickable(menuOriginState, treePath, adjustedOpts, stackFrame)
    }
  }
}
