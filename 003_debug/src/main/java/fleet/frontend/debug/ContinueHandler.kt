/*
 * A handler that ignores both of its arguments and returns Propagate.CONTINUE on every call,
 * without touching the action context.
 */
package fleet.frontend.debug

import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.Propagate

private object ContinueHandler : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(
    coroutineScope: CoroutineScope,
    actionContext: ActionContext,
  ): Propagate {
    return Propagate.CONTINUE
  }
}
