/*
 * Builds the table of contents tree lazily: toTreeItem makes an item keyed by the group itself,
 * with a renderer that draws its cell and a TreeItemChildren for its children. When the tree
 * invokes that children function, it maps children(group) back through toTreeItem with the same
 * arguments, so each level is built only on request and every item shares the same maps, set and
 * flag. filteredGroups and filteredSubgroups are only handed down.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroup.Subgroup
import fleet.frontend.settings.SettingsGroup.TopLevelGroup

import noria.ReadScope
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemOpts

private class TreeItemChildren(
  private val children: (SettingsGroup) -> List<SettingsGroup>,
  private val group: SettingsGroup,
  private val filteredGroups: List<SettingsGroup>,
  private val filteredSubgroups: Map<TopLevelGroup, List<Subgroup>>,
  private val byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  private val groupsWithFailedValidation: Set<SettingsGroup>,
  private val showSearchResultsCount: Boolean,

  ) : Function1<ReadScope, List<TreeItem<SettingsGroup>>> {
  override fun invoke(readScope: ReadScope): List<TreeItem<SettingsGroup>> {
    // The lambda's group is the child, shadowing the field.
    return children(group).map { group ->
      group.toTreeItem(
        filteredGroups = filteredGroups,
        filteredSubgroups = filteredSubgroups,
        byGroupKeys = byGroupKeys,
        groupsWithFailedValidation = groupsWithFailedValidation,
        showSearchResultsCount = showSearchResultsCount,
        children = children,
      )
    }
  }
}

/**
 * This group's item in the table of contents: its name, while [showSearchResultsCount] its matches (its [children]'s
 * included), and a mark when it failed validation; its children's items are made the same way.
 */
internal fun SettingsGroup.toTreeItem(
  filteredGroups: List<SettingsGroup>,
  filteredSubgroups: Map<TopLevelGroup, List<Subgroup>>,
  byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  groupsWithFailedValidation: Set<SettingsGroup>,
  showSearchResultsCount: Boolean,
  children: (SettingsGroup) -> List<SettingsGroup>,
): TreeItem<SettingsGroup> {
  val group = this
  // Counts the matched properties of the group plus its direct children only, with absent keys
  // counting 0: a group with 2 matches and children with 3 and none gives 5.
  val count = if (showSearchResultsCount) (listOf(group) + children(group)).sumOf { byGroupKeys[it]?.size ?: 0 } else null
  return TreeItem(
    key = group,
    item = group,
    children = TreeItemChildren(children, group, filteredGroups, filteredSubgroups, byGroupKeys, groupsWithFailedValidation,
                                showSearchResultsCount),
    renderer = { treePath: TreePath, opts: TreeItemOpts ->
      treeItemCell(group, treePath, opts, groupsWithFailedValidation, count)
    },
  )
}
