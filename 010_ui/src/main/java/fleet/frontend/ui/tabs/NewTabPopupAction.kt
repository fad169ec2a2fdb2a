/*
 * Runs the wrapped action with the tab group stored in the action context under the target tab
 * group key, so the action targets that group.
 */
package fleet.frontend.ui.tabs

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.TabGroupEntity
import noria.model.Action
import noria.model.ActionContext
import noria.model.performAction

private class NewTabPopupAction(private val tabGroup: TabGroupEntity, private val action: Action): (ActionContext) -> Unit {
  override fun invoke(actionContext: ActionContext) {
    performAction(actionContext.put(FleetDataKeys.targetTabGroupEntity, tabGroup), this.action)
  }
}
