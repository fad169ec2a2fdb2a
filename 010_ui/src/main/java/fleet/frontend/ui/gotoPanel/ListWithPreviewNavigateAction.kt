/*
 * Key handler that performs the Navigate action and then closes the dialog, both in the handler's
 * action context.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.navigation.NavigationActionId
import fleet.frontend.ui.layout.closeDialogAction
import noria.model.Propagate
import noria.model.performAction
import noria.ui.events.HandlerScope

internal object ListWithPreviewNavigateAction : (HandlerScope, List<Any?>) -> Propagate {
  override fun invoke(handlerScope: HandlerScope, items: List<Any?>): Propagate {
    performAction(handlerScope.actionContext, NavigationActionId.Navigate.id)
    performAction(handlerScope.actionContext, closeDialogAction)

    // Returning STOP keeps the event from reaching further handlers.
    return Propagate.STOP
  }
}
