/*
 * Composable column body for the variables panel: a fixed-height header row with a title and a
 * toolbar, followed by a tree view of the given model. The toolbar and the tree each sit in their
 * own focus binding group, so focus handling can tell the two places apart. The action context
 * collector is passed only to the toolbar.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.focusBindingGroup
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.treeView

internal class VariablesColumnContent(private val actionContextCollector: ActionContextCollector, private val model: TreeModel<Any?>) : @Composable (ColumnScope) -> Unit {
  @Composable override fun invoke(columnScope: ColumnScope) {
    // The cast throws at runtime if the caller passes a column scope of any other type.
    with(columnScope as NoriaColumnScope) {
      Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.height(DebugHeaderHeight),
          content = {
        UiText("Variables", style = TextStyleKeys.defaultSemiBold, modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp))
        Spacer(Modifier.weight(1f))

        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp).focusBindingGroup(place = DebugViewWatchesFocusPlace.Toolbar), verticalAlignment = Alignment.CenterVertically) {
          variablesViewToolbar(actionContextCollector)
        }
      })
      // The tree fills the column's height below the header.
      treeView(model = model,
               modifier = Modifier.fillMaxHeight().focusBindingGroup(place = DebugViewWatchesFocusPlace.Tree))
    }
  }
}
