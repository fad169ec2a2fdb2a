/*
 * Draws the settings location tabs inset from the leading edge by applying a padding modifier
 * around a TabsGroupModifier built from the same arguments.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.frontend.settings.Location
import noria.StateCell
import noria.ui.components.tabs.Tab
import noria.ui.withModifier

/**
 * Stateless singleton, so the same instance can be reused wherever the padded tabs are needed.
 */
internal object TabsWithPadding : @Composable (ColumnScope, List<Tab<Location>>, List<Tab<Location>>, StateCell<Location>, (RowScope.() -> Unit)?) -> Unit {
  @Composable override fun invoke(columnScope: ColumnScope, left: List<Tab<Location>>, right: List<Tab<Location>>, state: StateCell<Location>, suffix: (RowScope.() -> Unit)?) {
    // start padding follows layout direction: the 32 dp inset lands on the left in left-to-right
    // layouts and on the right in right-to-left ones.
    columnScope.withModifier(Modifier.padding(start = 32.dp), TabsGroupModifier(columnScope, left, right, state, suffix))
  }
}
