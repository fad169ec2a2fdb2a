/*
 * Adapts a settings group to the tree's renderer form: treeItemCell builds a TreeItemCell and
 * invokes it at once with the context, path and options, and the cell works out the error flag
 * before delegating to tableOfContentCell.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import fleet.frontend.settings.SettingsGroup

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

private class TreeItemCell(
  private val group: SettingsGroup?,
  private val groupsWithFailedValidation: Set<SettingsGroup>,
  private val groupResultsCount: Int?,
) : @Composable (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  @Composable override fun invoke(noria: NoriaContext, treePath: TreePath, opts: TreeItemOpts) {
    // A null group draws nothing; treeItemCell itself only ever passes a non-null one.
    group?.let {
      // The row is flagged only if the group is in the failed-validation set.
      noria.tableOfContentCell(
        group = it,
        treePath = treePath,
        opts = opts,
        errorIndicator = groupsWithFailedValidation.contains(group),
        groupResultsCount = groupResultsCount,
      )
    }
  }
}

/** The table of contents row of [group] as its tree item draws it. */
@Composable
internal fun NoriaContext.treeItemCell(group: SettingsGroup, treePath: TreePath, opts: TreeItemOpts,
                                       groupsWithFailedValidation: Set<SettingsGroup>, groupResultsCount: Int?) =
  TreeItemCell(group, groupsWithFailedValidation, groupResultsCount)(this, treePath, opts)
