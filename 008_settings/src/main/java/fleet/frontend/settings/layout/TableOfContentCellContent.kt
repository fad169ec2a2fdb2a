/*
 * Renders one table-of-contents row as a vertically centered Row: the group's name, then an
 * optional dimmed match count, then, when the error flag is set, an icon chosen by whether the
 * group is top-level or a subgroup. The internal tableOfContentCell accepts the tree path and
 * options but drops them, passing only group, count and flag to the private overload, which builds
 * TableOfContentCellContent and calls it with the Row's scope.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.theme
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroup.Subgroup
import fleet.frontend.settings.SettingsGroup.TopLevelGroup

private class TableOfContentCellContent(
  private val group: SettingsGroup,
  private val groupResultsCount: Int?,
  private val errorIndicator: Boolean,
) : @Composable (RowScope) -> Unit {

  @Composable override fun invoke(row: RowScope) {
    with(row) {
      UiText(text = group.presentableName)

      // A null count draws nothing, while 0 still shows as " 0"; the leading space keeps the
      // number apart from the name.
      groupResultsCount?.let {
        UiText(
          text = " $it",
          color = theme[ThemeKeys.textDimmed]
        )
      }

      if (errorIndicator) {
        when (group) {
          is TopLevelGroup -> {
            // Only top-level groups get this 4 dp gap; subgroups place their node error icon
            // directly after the text.
            Spacer(modifier = Modifier.width(4.dp))
            Icon(IconKeys.error)
          }
          is Subgroup -> {
            Icon(IconKeys.nodeError)
          }
          else -> error("unreachable")
        }
      }
    }
  }

}

/** The form of a tree row's renderer, given the row's path and options. */
@Composable
internal fun NoriaContext.tableOfContentCell(group: SettingsGroup, treePath: TreePath, opts: TreeItemOpts, errorIndicator: Boolean,
                                             groupResultsCount: Int?) = tableOfContentCell(group, groupResultsCount, errorIndicator)

/** A table of contents row: the group's name, its match count (dimmed) and, after a failed validation, an error mark. */
@Composable
private fun NoriaContext.tableOfContentCell(group: SettingsGroup, groupResultsCount: Int?, errorIndicator: Boolean) {
  Row(verticalAlignment = Alignment.CenterVertically) { TableOfContentCellContent(group, groupResultsCount, errorIndicator)(this) }
}
