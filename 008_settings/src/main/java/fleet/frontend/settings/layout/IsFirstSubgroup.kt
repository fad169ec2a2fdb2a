package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup

/**
 * Whether [activeGroup] is the first subgroup of [group] among [groups] (the groups in the order they are shown): a
 * top-level group is shown through its subgroups, so reaching the first one means reaching the group.
 */
internal fun isFirstSubgroup(group: SettingsGroup?, activeGroup: SettingsGroup, groups: List<SettingsGroup>): Boolean {
  if (group !is SettingsGroup.TopLevelGroup) return false
  val first = groups.firstOrNull { it is SettingsGroup.Subgroup && it.parentGroup == group } ?: return false
  return first == activeGroup
}
