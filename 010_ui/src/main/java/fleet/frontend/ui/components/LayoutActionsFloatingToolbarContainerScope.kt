package fleet.frontend.ui.components

import androidx.compose.runtime.MutableState
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime

internal class LayoutActionsFloatingToolbarContainerScope(
  val layoutState: StateCell<PreviewSplitMode>,
  val selectedState: StateCell<Boolean>,
  val expansionState: MutableState<Boolean>,
) : Function1<NoriaContext, Unit> {
  override fun invoke(noriaContext: NoriaContext): Unit {
    // Each enterScope is matched by the exitScope below, so the toolbar renders inside this scope.
    Runtime.enterScope(noriaContext, 77)
    layoutActionsFloatingToolbar(noriaContext, layoutState, selectedState, expansionState)
    Runtime.exitScope(noriaContext)
  }
}
