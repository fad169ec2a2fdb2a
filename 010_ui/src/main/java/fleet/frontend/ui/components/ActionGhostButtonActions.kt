/*
 * Lists the actions and presentations a ghost button offers: the incoming context first goes
 * through transformActionContext, with the stored NoriaContext as closure context, and the result
 * is queried for the trigger.
 */
package fleet.frontend.ui.components

import fleet.frontend.actions.collectActions
import noria.ClosureContext
import noria.NoriaContext
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.Trigger

internal class ActionGhostButtonActions(
                    private val transformActionContext: Function2<ClosureContext, ActionContext, ActionContext>,
                    private val noriaContext: NoriaContext,
                    private val trigger: Trigger) : Function1<ActionContext, List<Pair<Action, ActionPresentation>>> {
                    override fun invoke(p1: ActionContext): List<Pair<Action, ActionPresentation>> = transformActionContext(noriaContext, p1).collectActions(trigger)
}
