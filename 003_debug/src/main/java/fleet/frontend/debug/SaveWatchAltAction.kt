/*
 * Parameterless callback that saves a watch edit through saveWatch, with the same captured
 * arguments and behaviour as SaveWatchAction.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.document.DocumentEntity
import fleet.kernel.plugins.PluginScope

private class SaveWatchAltAction(
  private val pluginScope: PluginScope,
  private val boundWatch: BoundDebugWatchEntity,
  private val document: DocumentEntity
) : () -> Unit {
  override fun invoke() {
    saveWatch(pluginScope, boundWatch, document)
  }
}
