/*
 * Parameterless callback that saves a watch edit by passing its captured plugin scope, bound watch
 * and document to saveWatch.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.document.DocumentEntity
import fleet.kernel.plugins.PluginScope

private class SaveWatchAction(
  private val pluginScope: PluginScope,
  private val boundWatch: BoundDebugWatchEntity,
  private val document: DocumentEntity
) : () -> Unit {
  override fun invoke() {
    saveWatch(pluginScope, boundWatch, document)
  }
}
