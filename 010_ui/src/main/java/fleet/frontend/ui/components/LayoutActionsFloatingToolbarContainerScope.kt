/*
 * Composable lambda that, given a NoriaContext, renders layoutActionsFloatingToolbar with the
 * shared layout, selected and expansion states, bracketed by Runtime.enterScope with 77 and
 * exitScope on that same context.
 */
package fleet.frontend.ui.components

import androidx.compose.runtime.Composable

import androidx.compose.runtime.MutableState
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime

internal class LayoutActionsFloatingToolbarContainerScope(
  val layoutState: StateCell<PreviewSplitMode>,
  val selectedState: StateCell<Boolean>,
  val expansionState: MutableState<Boolean>,
) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(noriaContext: NoriaContext): Unit {
    Runtime.enterScope(noriaContext, 77)
    noriaContext.layoutActionsFloatingToolbar(layoutState, selectedState, expansionState)
    Runtime.exitScope(noriaContext)
  }
}
