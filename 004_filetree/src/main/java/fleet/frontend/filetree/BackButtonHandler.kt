/*
 * Event handler that fires the common Back trigger through the scope's action context.
 */
package fleet.frontend.filetree

import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.events.HandlerScope

internal object BackButtonHandler : (HandlerScope) -> Unit {
    override fun invoke(scope: HandlerScope) {
        performAction(scope.actionContext, CommonTrigger.Back)
    }
}
