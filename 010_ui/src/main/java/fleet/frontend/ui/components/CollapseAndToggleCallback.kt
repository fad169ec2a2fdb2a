/*
 * Action callback that first sets the expansion state to false, then negates the selected cell, so
 * true becomes false.
 */
package fleet.frontend.ui.components

import androidx.compose.runtime.MutableState
import noria.StateCell
import noria.model.PerformScope

internal class CollapseAndToggleCallback(val expansion: MutableState<Boolean>, val selected: StateCell<Boolean>) :
    Function1<PerformScope, Unit> {
  override operator fun invoke(scope: PerformScope) {
    expansion.value = false
    selected.update(PreviewSplitNegateSelected)
  }
}
