package fleet.frontend.ui.places

import fleet.common.places.PlaceEntity
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.UiText
import fleet.frontend.places.PlacesTreeNode
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemOpts

/**
 * The node of the places tree for one found place, [match]: a leaf named by the place's title, drawn as its line (its
 * title while it has none) followed by the place's item actions. Selecting such nodes selects their places.
 */
internal class Match(val match: PlaceEntity) : PlacesTreeNode() {
  override val name: String get() = match.title

  override fun toTreeItem(
    itemCellColors: (NoriaContext, ItemOpts) -> ItemCellColors,
    itemActionsRenderFn: (NoriaContext, PlaceEntity, TreePath, TreeItemOpts) -> Unit,
  ): TreeItem<PlacesTreeNode> = TreeItem(key = match, value = this, renderer = { path, opts ->
    UiText(match.linePreview ?: match.title)
    itemActionsRenderFn(this, match, path, opts)
  })
}
