/*
 * Handles the hint by performing the ToggleSmartMode action in the handler's action context.
 */
package fleet.frontend.ui.gotoPanel

import noria.model.FleetActionIds
import noria.model.performAction
import noria.ui.events.HandlerScope

private val gotoScopeHintAction: HandlerScope.() -> Unit = {
  actionContext.performAction(FleetActionIds.ToggleSmartMode.id)
}
