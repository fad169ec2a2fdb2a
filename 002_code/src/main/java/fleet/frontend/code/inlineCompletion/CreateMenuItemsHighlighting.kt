/*
 * Action callback that performs the action identified by
 * toggleInlineCompletionHihglightingActionId inside the ActionContext it is invoked with.
 */
package fleet.frontend.code.inlineCompletion

import noria.model.ActionContext
import noria.model.performAction

internal object CreateMenuItemsHighlighting : (ActionContext) -> Unit {
    override fun invoke(context: ActionContext) {
        context.apply {
            performAction(toggleInlineCompletionHihglightingActionId)
        }
    }
}
