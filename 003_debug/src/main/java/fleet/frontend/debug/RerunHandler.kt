/*
 * Reruns a root run node by performing the Rerun action on an action context extended with the
 * node and, when available, its run configuration.
 */
package fleet.frontend.debug

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.requestEntity
import fleet.frontend.run.api.RunConfigFromUniqueContext
import fleet.frontend.run.api.RunNodeFromUniqueContext
import fleet.frontend.ui.triggers.RunActionId
import noria.model.performAction
import noria.ui.events.HandlerScope

internal class RerunHandler(
  private val rootRunNode: RunNodeEntity,
) : (HandlerScope) -> Unit {
  override fun invoke(
    HandlerScope: HandlerScope,
  ) {
    // A hidden or missing request gives a null config.
    val runConfig = rootRunNode.requestEntity()
      ?.takeIf { !it.isHidden }
      ?.runConfigEntity

    // A null config leaves the context with just the node entry.
    val actionContext = HandlerScope.actionContext.put(
      RunNodeFromUniqueContext, rootRunNode)
      .let { ctx -> runConfig?.let { ctx.put(RunConfigFromUniqueContext, it) } ?: ctx }

    actionContext.performAction(RunActionId.Rerun.id)
  }
}
