/*
 * Perform callback that writes the action's popupShown value into the popup-shown cell, then
 * passes that same value, with the first-item flag, to renderInnerLambda14.
 */
package fleet.frontend.run.impl

import androidx.compose.runtime.MutableState

import noria.StateCell
import noria.model.PerformScope

internal class ContextActionCallback(
  private val popupShownState: StateCell<Boolean>,
  private val action: ContextMenuAction,
  private val selectFirstItemDelegate: MutableState<Boolean>,
) : (PerformScope) -> Unit {
  override fun invoke(p1: PerformScope) {
    popupShownState.update(PopupShownUpdate(action))
    renderInnerLambda14(selectFirstItemDelegate, action.popupShown)
  }
}
