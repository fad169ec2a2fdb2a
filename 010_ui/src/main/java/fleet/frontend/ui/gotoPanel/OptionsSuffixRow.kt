/*
 * Renders one toggle button per search option of a provider in a row. Each button's checked state
 * is read from a shared map of state cells and defaults to false when the option has no cell.
 * Clicks go to OptionToggleHandler, which inverts that same cell.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.ToggleButton
import fleet.compose.theme.components.ToggleButtonStyle
import fleet.compose.theme.components.modifiers.tooltip

import noria.StateCell
import noria.scope

private class OptionsSuffixRow(
  private val provider: GotoProvider<*>,
  private val state: Map<GotoProviderSearchOption, StateCell<Boolean>>,
  private val style: ToggleButtonStyle,
) : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(thisRow: RowScope): Unit = thisRow.run {
    for (option in provider.options) {
      // Only buttons other than the last option get a gap; for example, with three options the
      // first two are each followed by a 4 dp spacer.
      val width = 4.dp.takeIf { option != provider.options.last() }
      scope(option) {
        ToggleButton(
          icon = option.icon,
          modifier = Modifier.tooltip(
            option.tooltipText
          ),
          value = state[option]?.let { read(it) } ?: false,
          style = style,
          onToggle = OptionToggleHandler(state = state, option = option)
        )
        if (width != null) Spacer(Modifier.width(width))
      }
    }
  }
}
