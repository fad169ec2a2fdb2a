/*
 * Performs the NavigateInSplit action and then closes the dialog through the same action context.
 * It returns STOP so the event propagates no further.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.navigation.NavigationActionId
import fleet.frontend.ui.layout.closeDialogAction
import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.Propagate
import noria.model.performAction

internal object ListWithPreviewNavigateInSplitAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(scope: CoroutineScope, actionContext: ActionContext): Propagate {
    performAction(actionContext, NavigationActionId.NavigateInSplit.id)
    performAction(actionContext, closeDialogAction)

    return Propagate.STOP
  }
}
