/*
 * Callable that, when invoked, schedules an asynchronous change in the plugin scope that syncs
 * watches for the captured frame.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugStackFrameEntity
import fleet.kernel.plugins.PluginScope

internal class SyncWatchesCallback(
  private val pluginScope: PluginScope,
  private val activeFrame: DebugStackFrameEntity,
) : () -> Unit {
  override fun invoke() {
    pluginScope.changeAsync { syncWatches(activeFrame) }
  }
}
