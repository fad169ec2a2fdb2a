/*
 * Flow collector that writes each emitted value into expansionState, except when
 * layoutActionsFloatingToolbarLambda6 on clickedDelegate is true and the value is true, then calls
 * layoutActionsFloatingToolbarLambda7 with clickedDelegate and false.
 */
package fleet.frontend.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutToolbarExpansionCollector(
  val expansionState: MutableState<Boolean>,
  val clickedDelegate: MutableState<Boolean>,
) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    val clicked = layoutActionsFloatingToolbarLambda6(clickedDelegate)
    if (!clicked || !value) expansionState.value = value
    layoutActionsFloatingToolbarLambda7(clickedDelegate, false)
  }
}
