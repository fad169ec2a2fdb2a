/*
 * Helpers for the places tree: sorting nodes, turning a node into a tree item, and fetching
 * grouping rules by type. Tree items get their children lazily, and only displayed children are
 * kept. Presentable rules are found by filtering the rules of one registered type.
 */
package fleet.frontend.places

import fleet.common.places.PlaceEntity
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.util.bifurcan.List
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemOpts
import kotlin.collections.filterIsInstance
import kotlin.collections.mapNotNull
import kotlin.collections.sortedWith

/**
 * Orders by priority, highest first, with natural order breaking ties: priorities 1, 3, 3 put both
 * 3s first, compared naturally.
 */
fun List<PlacesTreeNode>.sorted(): List<PlacesTreeNode> =
  List.from(sortedWith(compareBy(PlacesTreeNode::priority).reversed() then naturalOrder()))

/**
 * Reports children even when the list is empty; children are filtered and converted only when the
 * tree asks for them.
 */
fun PlacesTreeNode.toTreeItem(
  key: Any,
  children: List<PlacesTreeNode>,
  textToMatch: String? = null,
  visible: Boolean = true,
  itemCellColors: (NoriaContext, ItemOpts) -> ItemCellColors,
  itemActionsRenderFn: (NoriaContext, PlaceEntity, TreePath, TreeItemOpts) -> Unit,
  renderFn: (NoriaContext, TreePath, TreeItemOpts) -> Unit,
): TreeItem<PlacesTreeNode> =
  TreeItem(
    key = key,
    value = this,
    hasChildren = true,
    isLocked = true,
    isVisible = visible,
    children = {
      children.filter { node ->
        node.displayed()
      }.mapNotNull {
        // Uses the shorter overload; nodes it converts to null are dropped.
        it.toTreeItem(itemCellColors, itemActionsRenderFn)
      }
    },
    textToMatch = textToMatch,
    renderFn = renderFn
  )

val BaseGroupingRuleType: GroupingRuleType = GroupingRuleType("base")
val PresentableGroupingRuleType: GroupingRuleType = GroupingRuleType("presentable")

fun baseGroupingRules(): kotlin.collections.List<GroupingRule<*>> = getGroupingRules(BaseGroupingRuleType)

/**
 * Rules of that type that are not presentable are skipped.
 */
fun presentableGroupingRules(): kotlin.collections.List<PresentableGroupingRule<*>> =
  getGroupingRules(PresentableGroupingRuleType).filterIsInstance<PresentableGroupingRule<*>>()
