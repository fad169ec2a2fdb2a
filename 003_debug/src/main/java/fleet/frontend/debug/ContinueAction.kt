/*
 * An action handler that performs no work and returns Propagate.CONTINUE for every scope and
 * context it receives.
 */
package fleet.frontend.debug

import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.Propagate

private object ContinueAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(
    coroutineScope: CoroutineScope,
    context: ActionContext,
  ): Propagate {
    return Propagate.CONTINUE
  }
}
