/*
 * Renders a window's bottom panel inside a split layout, with a remembered state that holds the
 * panel's latest layout coordinates. The first runtime scope loads that state from the node's
 * stored slots or creates it. The second scope applies a modifier and renders the panel content
 * through RenderBottomPanel. StoreBottomPanelCoordinates writes each new LayoutCoordinates into
 * the same state object that is also published as test data, so reads of that test data return the
 * last placement. The panel's focus binding group and test data are keyed by the bottom panel
 * entity.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.runtimeLogger
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

import fleet.compose.foundation.focusBindingGroup
import fleet.compose.theme.markTestSubtree
import fleet.compose.theme.testData
import fleet.frontend.layout.WindowEntity

import noria.ClosureContext
import noria.NoriaContext
import noria.impl.Runtime
import noria.impl.loadAny
import noria.impl.storeAny
import noria.ui.withModifier
import noria.ui.components.split.SplitModel
import noria.ui.core.FocusNode

internal class RenderBottomPanelGrid(private val windowEntity: WindowEntity, private val focusNode: FocusNode) :
  (NoriaContext, SplitModel) -> Unit {
  override fun invoke(renderWindowGrid: NoriaContext, it: SplitModel) {
    Runtime.enterScope(renderWindowGrid, 1518)
    // Remembered under the Unit key: a stored value is reused, otherwise the old one is forgotten and a new state is stored
    val key = renderWindowGrid.noriaState?.loadAny()
    renderWindowGrid.noriaState?.storeAny(Unit)
    val value = renderWindowGrid.noriaState?.loadAny()
    // With no noriaState, both loads return null, so every call builds a fresh state and nothing
    // is stored.
    val remembered = if (key == Unit && value != null) {
      value
    } else {
      if (value is RememberObserver) {
        val forgetState = renderWindowGrid.noriaState
        // Protection is raised only for the callback and is then restored from the saved flag, so
        // an outer true stays true. A throwing callback is logged, not rethrown.
        val wasProtected = forgetState?.scopesProtected ?: false
        forgetState?.scopesProtected = true
        try {
          try {
            value.onForgotten()
          } catch (throwable: Throwable) {
            runtimeLogger.error(throwable, "Failed to call onForgotten on $value")
          }
        } finally {
          forgetState?.scopesProtected = wasProtected
        }
      }
      val rememberState = renderWindowGrid.noriaState
      val wasProtected = rememberState?.scopesProtected ?: false
      rememberState?.scopesProtected = true
      try {
        val created = mutableStateOf<LayoutCoordinates?>(null)
        if (created is RememberObserver && renderWindowGrid.noriaState != null) {
          try {
            created.onRemembered()
          } catch (throwable: Throwable) {
            runtimeLogger.error(throwable, "Failed to call onRemembered on $created")
          }
        }
        created
      } finally {
        rememberState?.scopesProtected = wasProtected
      }
    }
    renderWindowGrid.noriaState?.storeAny(remembered)
    @Suppress("UNCHECKED_CAST")
    val coordinates = remembered as MutableState<LayoutCoordinates?>
    Runtime.exitScope(renderWindowGrid)
    // The modifier and the content are rendered in a second scope, which is entered only after the
    // state scope has been closed.
    Runtime.enterScope(renderWindowGrid, 1520)
    @Suppress("UNCHECKED_CAST")
    renderWindowGrid.withModifier(
      Modifier
        .focusBindingGroup(windowEntity.bottomPanel.eid)
        .markTestSubtree("BottomPanelSubtree")
        .onGloballyPositioned(
          Runtime.closure(arrayOf<Any?>(coordinates), StoreBottomPanelCoordinates(coordinates)) as (ClosureContext, LayoutCoordinates) -> Unit
        ).testData(PanelLayoutCoordinatesTestDataKey, coordinates).testData(PanelFocusRefTestDataKey, focusNode).testData(SplitPanelEntityTestDataKey, windowEntity.bottomPanel),
      Runtime.closure(arrayOf<Any?>(windowEntity), RenderBottomPanel(windowEntity)) as (NoriaContext) -> Unit
    )

    Runtime.exitScope(renderWindowGrid)
  }
}
