package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroup.Subgroup
import fleet.frontend.settings.SettingsGroup.TopLevelGroup

import noria.ReadScope
import noria.ui.components.tree.TreeItem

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
    // The lambda's group is the child and shadows the property. Each child gets the same children
    // function and the same filter data, so deeper levels are built the same way.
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
