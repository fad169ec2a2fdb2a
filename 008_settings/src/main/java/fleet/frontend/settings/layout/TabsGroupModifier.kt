/*
 * Adapts a tabs group into a NoriaContext function so it can be passed as the content of a
 * modifier wrapper, with its tab lists, selection cell and suffix captured up front.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import fleet.frontend.settings.Location
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.tabs.DefaultTabsGroup
import noria.ui.components.tabs.Tab

/**
 * The left and right tab lists, the selected-location cell and the optional suffix are forwarded
 * to DefaultTabsGroup unchanged.
 */
internal class TabsGroupModifier(
  private val columnScope: ColumnScope,
  private val left: List<Tab<Location>>,
  private val right: List<Tab<Location>>,
  private val state: StateCell<Location>,
  private val suffix: (RowScope.() -> Unit)?
) : (NoriaContext) -> Unit {
  // Tabs are laid out in the enclosing column scope, not in the modifier's context
  override fun invoke(context: NoriaContext) = columnScope.DefaultTabsGroup(left, right, state, suffix)
}
