/*
 * Runs the stored trigger on click, choosing the context it runs in: the anchor collector's
 * context, collected at click time with this click's initiator copied into it, or else the click's
 * own context.
 */
package fleet.frontend.ui.components

import fleet.compose.theme.ActionContextCollector
import noria.model.CommonDataKeys
import noria.model.Trigger
import noria.model.performAction
import noria.ui.events.HandlerScope

internal class ActionButtonAlternateClickHandler(
                                val anchorActionContextCollector: ActionContextCollector?,
                                val trigger: Trigger) : Function1<HandlerScope, Unit> {
                                override fun invoke(p1: HandlerScope) {
                                    // Use the anchor's context when available, carrying over the initiator of this click
                                    val actionContext = anchorActionContextCollector?.collectActionContext()?.let {
                                      // The !! throws if the click's context has no initiator, and
                                      // a null result from put falls back to the click's own
                                      // context.
                                      it.put(CommonDataKeys.initiator, p1.actionContext[CommonDataKeys.initiator]!!) ?: p1.actionContext
                                    } ?: p1.actionContext

                                    actionContext.performAction(this.trigger)
                                  }
}
