/*
 * An action handler that re-dispatches its context as the common Confirm trigger and passes back
 * whatever propagation decision that dispatch returns.
 */
package fleet.frontend.debug

import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.performAction

private object ConfirmAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(
    coroutineScope: CoroutineScope,
    context: ActionContext,
  ): Propagate {
    return context.performAction(CommonTrigger.Confirm)
  }
}
