/*
 * Action callback that performs the AI completion toggle, taking its id from
 * AiFrontendActionIds.toggleAiCompletion and running it inside the given ActionContext.
 */
package fleet.frontend.code.inlineCompletion

import fleet.frontend.ai.AiFrontendActionIds

import noria.model.ActionContext
import noria.model.performAction

internal object CreateMenuItemsToggleAi : (ActionContext) -> Unit {
    override fun invoke(context: ActionContext) {
        context.apply {
            performAction(AiFrontendActionIds.toggleAiCompletion.id)
        }
    }
}
