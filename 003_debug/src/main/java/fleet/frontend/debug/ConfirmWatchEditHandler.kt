/*
 * Event handler for confirming a watch edit: it ignores the handler scope and the text argument
 * and passes the captured plugin scope, bound watch and document to saveWatch.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.document.DocumentEntity
import fleet.kernel.plugins.PluginScope
import noria.ui.events.HandlerScope

internal class ConfirmWatchEditHandler(
  private val pluginScope: PluginScope,
  private val boundWatch: BoundDebugWatchEntity,
  private val document: DocumentEntity,
) : (HandlerScope, String) -> Unit {
  override fun invoke(handlerScope: HandlerScope, text: String) {
    saveWatch(pluginScope, boundWatch, document)
  }
}
