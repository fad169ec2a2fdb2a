/*
 * Event handler for cancelling a watch edit: it ignores the handler scope and the text argument
 * and submits CancelWatchEditAction, built from the captured owner flag, watch and document,
 * through changeAsync on the plugin scope.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.document.DocumentEntity
import fleet.kernel.plugins.PluginScope
import noria.ui.events.HandlerScope

internal class CancelWatchEditHandler(
  private val pluginScope: PluginScope,
  private val isOwner: Boolean,
  private val boundWatch: BoundDebugWatchEntity,
  private val document: DocumentEntity,
) : (HandlerScope, String) -> Unit {
  override fun invoke(handlerScope: HandlerScope, text: String) {
    pluginScope.changeAsync(
      CancelWatchEditAction(isOwner, boundWatch, document),
    )
  }
}
