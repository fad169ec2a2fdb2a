/*
 * Performs a trigger against an action context collected fresh on each call, returning the
 * resulting Propagate value to callers such as the input handler.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.ActionContextCollector
import noria.model.Propagate
import noria.model.Trigger
import noria.model.performAction

internal class TriggerPerformer(
  private val actionContextCollector: ActionContextCollector
) : (Trigger) -> Propagate {
  override operator fun invoke(trigger: Trigger): Propagate =
    actionContextCollector.collectActionContext().performAction(trigger)
}
