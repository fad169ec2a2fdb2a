/*
 * Ghost-button click handler: it chooses the anchor context with the click's initiator added, or
 * else the click's own context, then runs it through transformActionContext before performing the
 * trigger.
 */
package fleet.frontend.ui.components

import fleet.compose.theme.ActionContextCollector
import noria.ClosureContext
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.Trigger
import noria.model.performAction
import noria.ui.events.HandlerScope

internal class ActionGhostButtonClickHandler(
                    private val transformActionContext: Function2<ClosureContext, ActionContext, ActionContext>,
                    private val anchorActionContextCollector: ActionContextCollector?,
                    private val trigger: Trigger) : Function1<HandlerScope, Unit> {
                    override fun invoke(p1: HandlerScope) {
                        // Use the anchor's context when available, carrying over the initiator of this click
                        val actionContext = anchorActionContextCollector?.collectActionContext()?.let {
                          // The !! throws if the click's context has no initiator.
                          it.put(CommonDataKeys.initiator, p1.actionContext[CommonDataKeys.initiator]!!) ?: p1.actionContext
                        } ?: p1.actionContext
                        // The transform runs after the context is chosen, so it sees the merged
                        // context; the HandlerScope serves as its ClosureContext.
                        this.transformActionContext(p1, actionContext).performAction(this.trigger)
                      }
}
