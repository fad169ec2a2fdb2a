/*
 * Renders a window's right panel inside a modifier that binds focus, marks a test subtree and
 * tracks layout coordinates. A MutableState of coordinates is kept in Noria state slots across
 * renders. RightPanelCoordinatesSetter fills it on each global positioning, and it is exposed as
 * test data with the focus node and panel entity.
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

import noria.NoriaContext
import noria.impl.loadAny
import noria.impl.storeAny
import noria.ui.components.split.SplitModel
import noria.ui.core.FocusNode
import noria.ui.withModifier

internal class WindowGridRenderer(private val windowEntity: WindowEntity, private val focusNode: FocusNode) : Function2<NoriaContext, SplitModel, Unit> {
  override fun invoke(_renderWindowGrid: NoriaContext, it: SplitModel) {
    // Runs the body with the scopes of the current noria state protected, restoring the previous flag afterwards
    fun <T> protectingScopes(body: () -> T): T {
      // Without a Noria state there are no scopes to protect, so the body simply runs.
      val noriaState = _renderWindowGrid.noriaState ?: return body()
      val oldValue = noriaState.scopesProtected
      noriaState.scopesProtected = true
      try {
        return body()
      } finally {
        // The finally block restores the flag even if the body throws, so a nested call leaves the
        // outer protection as it was.
        noriaState.scopesProtected = oldValue
      }
    }

    // State remembered under the Unit key: the stored value is reused, otherwise the stale one is forgotten and a fresh one is created
    val storedKey = _renderWindowGrid.noriaState?.loadAny()
    _renderWindowGrid.noriaState?.storeAny(Unit)
    val storedValue = _renderWindowGrid.noriaState?.loadAny()
    // The state is reused only when the key read first is Unit and a non-null value was loaded;
    // any other case builds a new state.
    val remembered: Any = if (storedKey == Unit && storedValue != null) {
      storedValue
    } else {
      // An outgoing value that observes remembering is told it is forgotten before being replaced;
      // a failure is logged, not rethrown.
      if (storedValue is RememberObserver) {
        protectingScopes {
          try {
            storedValue.onForgotten()
          } catch (throwable: Throwable) {
            runtimeLogger.error(throwable, "Failed to call onForgotten on $storedValue")
          }
        }
      }
      protectingScopes {
        val state = mutableStateOf<LayoutCoordinates?>(null)
        // onRemembered is called only while a Noria state exists to hold the value.
        if (state is RememberObserver && _renderWindowGrid.noriaState != null) {
          try {
            state.onRemembered()
          } catch (throwable: Throwable) {
            runtimeLogger.error(throwable, "Failed to call onRemembered on $state")
          }
        }
        state
      }
    }
    // The chosen value, reused or new, is written back to the value slot.
    _renderWindowGrid.noriaState?.storeAny(remembered)
    @Suppress("UNCHECKED_CAST")
    val coordinates = remembered as MutableState<LayoutCoordinates?>

    val panelModifier = Modifier.focusBindingGroup((windowEntity).rightPanel.eid).markTestSubtree("RightPanelSubtree").onGloballyPositioned(RightPanelCoordinatesSetter(coordinates)).testData(PanelLayoutCoordinatesTestDataKey, coordinates).testData(PanelFocusRefTestDataKey, focusNode).testData(SplitPanelEntityTestDataKey, (windowEntity).rightPanel)
    (_renderWindowGrid).withModifier(panelModifier, RightPanelRenderer(windowEntity))
  }
}
