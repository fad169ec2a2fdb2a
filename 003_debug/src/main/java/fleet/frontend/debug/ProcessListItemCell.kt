/*
 * Draws one run node of a process list as a default list cell of fixed 22 dp height. The cell
 * holds a status icon, made from the node's own icon plus a running or breakpoint marker, then a 4
 * dp spacer, then the node title, which is trimmed in the middle when space runs short. Cell
 * colors come from itemCellColors for the list item options.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.common.debug.debugSession
import fleet.common.debug.suspension
import fleet.common.run.api.RunNodeEntity
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.itemCellColors
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.icon
import fleet.frontend.ui.icons.statusIcon

import noria.NoriaContext
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.defaultListCell

internal object ProcessListItemCell : @Composable (NoriaContext, RunNodeEntity, ListItemOpts) -> Unit {
  @Composable override fun invoke(listModel: NoriaContext, item: RunNodeEntity, opts: ListItemOpts) {
    listModel.defaultListCell(opts, {
      // Casts the cell's options to ItemOpts, so any other option type throws ClassCastException
      // here.
      itemCellColors(it as ItemOpts)
    }, modifier = Modifier.height(22.dp)) {
      // A suspended debug session is shown with the breakpoint marker instead of the running one.
      listModel.statusIcon(item.icon(), when (item.debugSession?.suspension) {
        // The safe call makes a node with no debug session, or a session with no suspension, get
        // the running marker.
        null -> IconKeys.Process.processRunning
        else -> IconKeys.Process.onBreakpoint
      })
      Spacer(Modifier.width(4.dp))
      UiText(text = buildStringWithMatcher(item.title, null, null, it.text), trim = Trim.Middle)
    }
  }
}
