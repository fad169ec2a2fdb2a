package fleet.frontend.places

import fleet.common.places.PlaceEntity
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemOpts

/**
 * A node of the places tree: a place, or a group that the grouping rules make over places.
 * Siblings sort by [priority] (higher first), then by this natural order.
 */
abstract class PlacesTreeNode : Comparable<PlacesTreeNode> {
  open val priority: Int get() = 0

  /** Name shown for the node; ties of priority sort by it. */
  abstract val name: String

  /** Whether the node shows in the tree. */
  open fun displayed(): Boolean = true

  /** The node's item in the tree, or null when it yields none. */
  abstract fun toTreeItem(
    itemCellColors: (NoriaContext, ItemOpts) -> ItemCellColors,
    itemActionsRenderFn: (NoriaContext, PlaceEntity, TreePath, TreeItemOpts) -> Unit,
  ): TreeItem<PlacesTreeNode>?

  override fun compareTo(other: PlacesTreeNode): Int = name.compareTo(other.name)
}

/** Domain of the metrics (counts) that a node of the places tree carries up to its parent. */
interface PlacesTreeMetricsKey

/** A node built by a [PlacesTreeNodeBuilder] and the metrics it sums over its children. */
data class NodeWithMetrics(
  val node: PlacesTreeNode,
  val metrics: BoundedOpenMap<PlacesTreeMetricsKey, Long>,
)
