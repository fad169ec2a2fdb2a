package fleet.frontend.ui.places.searchView

import fleet.common.places.PlaceEntity
import fleet.compose.theme.components.TinyGhostButton
import fleet.compose.theme.components.withTooltip
import fleet.frontend.icons.IconKeys
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.ui.components.tree.TreeItemOpts

/**
 * The actions drawn on a found place's row of [view]'s results while the row is under the pointer or the cursor: a button
 * that excludes the place from the results ([DeletePlacesChange]).
 */
internal fun InlineItemActions(context: NoriaContext, pluginScope: PluginScope, view: SearchViewEntity, place: PlaceEntity, opts: TreeItemOpts) {
  if (!opts.isHovered && !opts.isCursor) return
  context.withTooltip("Exclude from Results") {
    TinyGhostButton(IconKeys.close, onClick = { pluginScope.changeAsync { DeletePlacesChange(listOf(place))(this) } })
  }
}
