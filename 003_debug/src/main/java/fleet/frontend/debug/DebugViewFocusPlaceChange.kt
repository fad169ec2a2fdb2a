/*
 * A callback that takes a new focus place and schedules an asynchronous database change through
 * DebugViewFocusPlaceWriter in the plugin scope.
 */
package fleet.frontend.debug

import fleet.kernel.plugins.PluginScope
import noria.ClosureContext

internal class DebugViewFocusPlaceChange(
  val pluginScope: PluginScope,
  val debugViewEntity: DebugViewEntity,
) : (ClosureContext, DebugViewFocusPlace?) -> Unit {
  override fun invoke(cc: ClosureContext, newFocusState: DebugViewFocusPlace?) {
    pluginScope.changeAsync(DebugViewFocusPlaceWriter(debugViewEntity, newFocusState))
  }
}
