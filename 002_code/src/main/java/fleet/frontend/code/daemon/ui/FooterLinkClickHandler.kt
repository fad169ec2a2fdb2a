/*
 * Click handler that performs the toggle-quick-fixes-preview trigger through the action context of
 * the handler scope.
 */
package fleet.frontend.code.daemon.ui

import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.events.HandlerScope

internal object FooterLinkClickHandler : (HandlerScope) -> Unit by { performAction(it.actionContext, CommonTrigger.ToggleQuickFixesPreview) }
