/*
 * Binds a trigger into a function object that takes an action context and returns the action and
 * presentation pairs collectActions finds for that trigger.
 */
package fleet.frontend.ui.components

import fleet.frontend.actions.collectActions
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.Trigger

private class ActionsForTriggerCollector(private val trigger: Trigger): (ActionContext) ->
    List<Pair<Action, ActionPresentation>> {
  override fun invoke(invokeWith: ActionContext): List<Pair<Action, ActionPresentation>> = collectActions(invokeWith, trigger)
}
