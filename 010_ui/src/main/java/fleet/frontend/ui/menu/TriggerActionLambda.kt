/*
 * Performs the action bound to a trigger from the application menu, in an action context built for
 * the given focus node.
 */
package fleet.frontend.ui.menu

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import noria.model.CommonDataKeys
import noria.model.Trigger
import noria.model.performAction
import noria.ui.core.FocusNode
import noria.ui.core.Initiator
import noria.ui.core.actionContext

internal class TriggerActionLambda(private val focusNode: FocusNode, private val trigger: Trigger): Function1<DbContext<DB>, Unit> {
  override fun invoke(
    p1: DbContext<DB>
  ) {
    // The context records Initiator.AppMenu under the initiator key before the action runs. The
    // database context argument is unused.
    performAction(
      actionContext = actionContext(
        focusNode,
      ).put(
        CommonDataKeys.initiator,
        Initiator.AppMenu,
      ),
      trigger = trigger,
    )
  }
}
