/*
 * Given a tree item, picks the child that stands for the target settings group: either the child
 * holding that group, or, when the target is a subgroup, the child holding its parent group.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup
import noria.NoriaContext
import noria.ui.components.tree.TreeItem

internal class FindTreeItemForGroup(private val context: NoriaContext, private val groupToIndicate: SettingsGroup) :
  (TreeItem<SettingsGroup>) -> TreeItem<SettingsGroup>?
{
  override fun invoke(treeItem: TreeItem<SettingsGroup>): TreeItem<SettingsGroup>? {
      val group = treeItem.item
      val children = treeItem.children(context)
      return when {
        // When the item itself holds the target, null comes back and no child is picked; null also
        // results when no child matches.
        group == groupToIndicate -> null
        else -> {
          children.find { child ->
            when {
              child.item == groupToIndicate -> {
                // Found the requested item in the children, quit searching
                true
              }
              else -> {
                // A subgroup is indicated through its parent group
                groupToIndicate is SettingsGroup.Subgroup && groupToIndicate.parentGroup == child.item
              }
            }
          }
        }
    }
  }
}
