/*
 * Builds a handler that copies a fixed description text to the clipboard of the context's window
 * manager.
 */
package fleet.frontend.ui.notifications

import fleet.frontend.actions.windowManager
import fleet.frontend.clipboard.putToClipboard
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch
import noria.model.ActionContext

internal fun ContextMenuCopyAction(pluginScope: PluginScope, descriptionText: String) = fun (it: ActionContext) {
                            // Runs as a coroutine in the plugin scope, so the handler returns
                            // without waiting.
                            pluginScope.launch { putToClipboard(it.windowManager, descriptionText) }
                        }
