/*
 * Renders one notebook entity as a row in a list. The row is a default list cell wrapped in a
 * context menu of notebook actions. When the notebook has a run node, the cell starts with that
 * node's icon and run status. It always shows the notebook title, highlighted against the list's
 * search matcher.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.withMenu
import fleet.frontend.run.api.icon
import fleet.frontend.run.api.runStatusIcon
import fleet.frontend.ui.icons.statusIcon

import fleet.compose.theme.components.ItemCellColors
import noria.NoriaContext
import noria.ui.compose
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.defaultListCell

internal val NotebooksListModel: NoriaContext.(DebugConsoleNotebookEntity, ListItemOpts) -> Unit = { item, opts ->
    withMenu(content = { NotebookMenuItems(item) }) {
        defaultListCell(
            listItemOpts = opts,
            actionsContent = NotebooksListCellPlaceholder
        ) { colors ->
            item.runNodeEntity?.let { runNode ->
                compose {
                // A single status icon combines the run node's own icon with an overlay for its
                // current run status.
                statusIcon(
                    runNode.icon(),
                    runNode.runStatusIcon(),
                )
                }
                // The gap is added only together with the icon, so rows without a run node show
                // the title flush to the start.
                Spacer(Modifier.width(4.dp))
            }
            // Text that matches the list's filter is highlighted against the normal text colour,
            // and Trim.Middle keeps both the start and the end of a long title visible.
            UiText(
                value = buildStringWithMatcher(
                    phrase = item.notebookId.title,
                    matcher = opts.matcher,
                    normal = colors.text,
                ),
                trim = Trim.Middle,
            )
        }
    }
}

/** The notebook cell's actions: a notebook row has none, its actions are in its menu. */
internal object NotebooksListCellPlaceholder : (NoriaContext, ItemCellColors) -> Unit {
  /**
   * Draws nothing, whatever colours it receives.
   */
  override fun invoke(cell: NoriaContext, colors: ItemCellColors) = Unit
}
