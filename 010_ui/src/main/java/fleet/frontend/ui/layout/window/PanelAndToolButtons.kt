/*
 * Fills a header row with toggle buttons for the left, bottom and right panels, followed by a
 * Tools button that triggers the goto tool panel action.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import fleet.compose.theme.markTestSubtree
import fleet.frontend.icons.IconKeys
import noria.NoriaContext
import noria.model.FleetActionIds
import noria.ui.withModifier

internal object PanelAndToolButtons : (RowScope) -> Unit {
  override fun invoke(rowScope: RowScope) {
    // The row scope also acts as the Noria context for the buttons.
    with(rowScope as NoriaContext) {
      // Each toggle sits in its own focus group and test-tagged subtree, so focus moves between
      // sides as separate units and tests can find each button.
      withModifier(Modifier.markTestSubtree("window.panel.button.left").focusGroup()) {
        headerActionIconButton(FleetActionIds.FocusAndToggleLeftPanel.id)
      }
      withModifier(Modifier.markTestSubtree("window.panel.button.bottom").focusGroup()) {
        headerActionIconButton(FleetActionIds.FocusAndToggleBottomPanel.id)
      }
      withModifier(Modifier.markTestSubtree("window.panel.button.right").focusGroup()) {
        headerActionIconButton(FleetActionIds.FocusAndToggleRightPanel.id)
      }

      // Unlike the toggles, this button passes its own icon and label and gets no test tag or
      // focus group.
      headerActionIconButton(FleetActionIds.ShowGotoToolPanel.id, IconKeys.tools, "Tools")
    }
  }
}
