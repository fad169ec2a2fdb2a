/*
 * Renders a window's main panel with a remembered state for its layout coordinates, using the same
 * two-scope sequence as the bottom panel grid. The first scope reuses the state stored under a
 * Unit key. On a first call or a changed key, it instead forgets the old value if that value is an
 * observer, and creates a mutableStateOf(null). The second scope builds a modifier for the panel.
 * It groups focus under the main panel's eid and marks the test subtree. It hands the state to
 * MainPanelCoordinatesSetter for global positioning, and publishes the state, the panel entity and
 * the focus node as test data. MainPanelRenderer receives the window entity as the content.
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
import noria.ui.core.FocusNode

internal class RenderMainPanelGrid(private val windowEntity: WindowEntity, private val focusNode: FocusNode) :
  (NoriaContext) -> Unit {
  override fun invoke(renderWindowGrid: NoriaContext) {
    Runtime.enterScope(renderWindowGrid, 1513)
    // Remembered under the Unit key: a stored value is reused, otherwise the old one is forgotten and a new state is stored
    val key = renderWindowGrid.noriaState?.loadAny()
    renderWindowGrid.noriaState?.storeAny(Unit)
    val value = renderWindowGrid.noriaState?.loadAny()
    // The stored value is reused only when the previous key was Unit and a value exists. A null
    // value, as on the first call, forces creation.
    val remembered = if (key == Unit && value != null) {
      value
    } else {
      if (value is RememberObserver) {
        val forgetState = renderWindowGrid.noriaState
        // The previous protection flag is saved so that the finally block restores it even if the
        // forget step fails.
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
        // onRemembered runs only when a noriaState exists to keep the new value. Any exception is
        // logged, and the new state is still returned.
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
    Runtime.enterScope(renderWindowGrid, 1517)
    @Suppress("UNCHECKED_CAST")
    renderWindowGrid.withModifier(
      Modifier
        .focusBindingGroup(windowEntity.mainPanel.eid)
        .markTestSubtree("MainPanelSubtree")
        .onGloballyPositioned(
          Runtime.closure(arrayOf<Any?>(coordinates), MainPanelCoordinatesSetter(coordinates)) as (ClosureContext, LayoutCoordinates) -> Unit
        ).testData(PanelLayoutCoordinatesTestDataKey, coordinates).testData(SplitPanelEntityTestDataKey, windowEntity.mainPanel).testData(PanelFocusRefTestDataKey, focusNode),
      Runtime.closure(arrayOf<Any?>(windowEntity), MainPanelRenderer(windowEntity)) as (NoriaContext) -> Unit
    )

    Runtime.exitScope(renderWindowGrid)
  }
}
