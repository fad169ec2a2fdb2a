/*
 * Shows a debug value in a tooltip by opening a Row in the tooltip context and rendering
 * DebugValueRowContent inside it, with every field passed through unchanged. The tooltip therefore
 * shows the same text, hint and popup trigger as the row.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import fleet.common.debug.DebugEntity
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.text.TextSpec
import fleet.kernel.plugins.PluginScope
import fleet.protocol.debug.DebugValuePresentation
import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.components.tree.TreeItemOpts

internal class DebugValueTooltipContent(
  val color: Color,
  val presentation: DebugValuePresentation,
  val treeItemOpts: TreeItemOpts,
  val textStyleKey: ThemeKey<TextSpec>,
  val colors: ItemCellColors,
  val entity: DebugEntity?,
  val title: String,
  val pluginScope: PluginScope,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(tooltipContext: NoriaContext) {
    tooltipContext.Row {
      // The Row's own scope is passed, so the NoriaRowScope cast in DebugValueRowContent depends
      // on Row supplying one.
      DebugValueRowContent(
        color = color,
        presentation = presentation,
        treeItemOpts = treeItemOpts,
        textStyleKey = textStyleKey,
        colors = colors,
        entity = entity,
        title = title,
        pluginScope = pluginScope,
      ).invoke(this)
    }
  }
}
