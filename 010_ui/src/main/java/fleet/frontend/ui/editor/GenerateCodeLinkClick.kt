/*
 * Click handler that performs the toggle-inline-AI-prompt action in the handler's action context.
 */
package fleet.frontend.ui.editor

import fleet.frontend.ai.AiFrontendActionIds
import noria.model.performAction
import noria.ui.events.HandlerScope

internal val GenerateCodeLinkClick : HandlerScope.() -> Unit = { performAction(actionContext, AiFrontendActionIds.toggleInlineAiPrompt.id) }
