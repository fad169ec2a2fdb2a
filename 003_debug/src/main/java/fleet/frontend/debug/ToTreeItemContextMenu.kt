/*
 * Composable function object that renders a menu with a single item, the DropFrame debug action,
 * resolved against the supplied action context collector; no other entries are added.
 */
package fleet.frontend.debug

import androidx.compose.runtime.Composable
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.Menu
import fleet.frontend.ui.components.ActionMenuItem
import fleet.frontend.ui.triggers.DebugActionIds
import noria.NoriaContext

internal class ToTreeItemContextMenu(
  private val actionContextCollector: ActionContextCollector,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(popup: NoriaContext) {
    popup.Menu(
      listOf(
        popup.ActionMenuItem(
          DebugActionIds.DropFrame.id,
          actionContextCollector
        )
      )
    )
  }
}
