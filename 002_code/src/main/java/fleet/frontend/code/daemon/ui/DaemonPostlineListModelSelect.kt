/*
 * Serves as the list's onActivate callback, and reports through Propagate whether the activation
 * was consumed.
 */
package fleet.frontend.code.daemon.ui

import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import noria.StateCell
import noria.model.CommonDataKeys
import noria.model.Propagate
import noria.model.performAction
import noria.ui.components.editor.withTargetOffset
import noria.ui.events.HandlerScope

// On a single selected item: collapse the list and open the postline popup at that item's offset.
internal class DaemonPostlineListModelSelect(
  private val expandedState: StateCell<Boolean>,
) : (
    HandlerScope,
    List<Pair<Long, DaemonDiagnosticsPostline>>,
  ) -> Propagate {
  /**
   * singleOrNull gives null for an empty list or for two or more items, so both cases return
   * CONTINUE and change nothing.
   */
  override fun invoke(handlerScope: HandlerScope, items: List<Pair<Long, DaemonDiagnosticsPostline>>): Propagate = items.singleOrNull()?.let {
    // DaemonPostlineExpandedReset maps any value to false, so the list collapses before the popup
    // opens.
    expandedState.update(DaemonPostlineExpandedReset)
    handlerScope.actionContext
      .withTargetOffset(it.first)
      .put(CommonDataKeys.postlinePopup, Unit)
      .performAction(altEnterAction)
    Propagate.STOP
  } ?: Propagate.CONTINUE
}
