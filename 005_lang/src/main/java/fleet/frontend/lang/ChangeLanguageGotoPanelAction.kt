/*
 * Passes a one-element list holding the change-language provider ID to performGotoPanelAction,
 * then returns Propagate.STOP whatever that call does.
 */
package fleet.frontend.lang

import fleet.frontend.ui.gotoPanel.performGotoPanelAction
import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.Propagate

internal object ChangeLanguageGotoPanelAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(scope: CoroutineScope, context: ActionContext): Propagate {
    performGotoPanelAction(listOf(changeLanguageGotoProviderID), context)
    return Propagate.STOP
  }
}
