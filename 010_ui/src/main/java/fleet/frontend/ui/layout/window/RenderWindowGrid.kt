/*
 * Renders a window's left panel inside a split layout. It wraps the panel in a modifier chain that
 * groups its focus bindings under the panel's entity id. The chain also marks a test subtree and
 * attaches test data: live layout coordinates, the focus node and the panel entity.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import fleet.compose.foundation.focusBindingGroup
import fleet.compose.theme.markTestSubtree
import fleet.compose.theme.testData
import fleet.frontend.layout.WindowEntity
import fleet.frontend.renderEntity
import noria.NoriaContext
import noria.ui.components.split.SplitModel
import noria.ui.core.FocusNode
import noria.ui.withModifier

private class RenderWindowGrid(
  private val windowEntity: WindowEntity,
  private val focusNode: FocusNode,
): (NoriaContext, SplitModel) -> Unit {
  override fun invoke(renderWindowGrid: NoriaContext, splitModel: SplitModel) {
    with(renderWindowGrid) {
      // Last known layout coordinates of the left panel, exposed through test data.
      val coordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
      // The modifier covers everything rendered in the block, so the focus group, subtree marker
      // and test data all apply to the panel's content.
      withModifier(
        Modifier
          .focusBindingGroup(windowEntity.leftPanel.eid)
          .markTestSubtree("LeftPanelSubtree")
          .onGloballyPositioned { coordinates.value = it }
          .testData(PanelLayoutCoordinatesTestDataKey, coordinates)
          .testData(PanelFocusRefTestDataKey, focusNode)
          .testData(SplitPanelEntityTestDataKey, windowEntity.leftPanel)
      ) {
        renderEntity(windowEntity.leftPanel)
      }
    }
  }
}
