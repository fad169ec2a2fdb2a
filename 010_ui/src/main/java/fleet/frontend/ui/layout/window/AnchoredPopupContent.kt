/*
 * Wraps an anchor-building function as a one-argument content lambda, binding the exclusivity
 * group number and muted-notifications cell so callers pass only the context.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.PopupExclusivityGroupId

private class AnchoredPopupContent(private val anchorBuilder: (context: NoriaContext, PopupExclusivityGroupId, StateCell<Boolean>) -> Unit,
                                   private val popupExclusivityGroupId: Int, private val floatingNotificationsMuted: StateCell<Boolean>) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // The raw Int is wrapped into a group id on every invocation.
    anchorBuilder(context, PopupExclusivityGroupId(popupExclusivityGroupId), floatingNotificationsMuted)
  }
}
