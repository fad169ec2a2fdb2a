/*
 * Identity transform that returns the action context unchanged and ignores the closure context.
 */
package fleet.frontend.ui.components

import noria.ClosureContext
import noria.model.ActionContext

internal object ActionGhostButtonIdentity1 : Function2<ClosureContext, ActionContext, ActionContext> {
    override fun invoke(p1: ClosureContext, p2: ActionContext): ActionContext = p2
}
