/*
 * Handles a drop onto a terminal view by first looking for an overlay of this output that can take
 * the drop itself, and otherwise writing the first dropped file's path into the terminal input
 * through sendFilePathToTerminal. The overlay lookup reads the thread-bound database context, so
 * invoke must run where one is bound.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.run.impl.terminal.dndHandler
import fleet.frontend.ui.layout.window.DndFileAddressesKey
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.rpc.core.Blob
import fleet.util.openmap.BoundedOpenMap
import kotlinx.coroutines.channels.Channel
import noria.ui.components.DnDRoot
import noria.ui.events.HandlerScope

private class TerminalViewDropHandler(
  private val outputHolder: EntityWithOutput,
  private val focusRequester: FocusRequester,
  private val pluginScope: PluginScope,
  private val input: Channel<Blob>,
) : Function2<HandlerScope, BoundedOpenMap<DnDRoot, Any>, Unit> {
  override fun invoke(dndDroppable: HandlerScope, dndMap: BoundedOpenMap<DnDRoot, Any>) {
    // First focus-grabbing overlay of this output that provides its own drop handler
    val handler = lookupImpl(
      DbContext.threadBound.impl,
      TerminalTextOverlayEntity::outputHolder,
      outputHolder,
      TerminalTextOverlayEntity::class,
    )
      .asSequence()
      .filter { it.grabFocus }
      .mapNotNull { entity -> entity.dndHandler?.let { entity to it } }
      .firstOrNull()
    // Drops without a DndTargetViewKey entry are ignored entirely, even when an overlay handler
    // exists.
    dndMap[DndTargetViewKey]?.let {
      // The overlay's handler takes precedence and receives the overlay entity along with the
      // unchanged drop map.
      if (handler != null) {
        handler.second(dndDroppable, handler.first, dndMap)
      } else {
        (dndMap[DndFileAddressesKey])
          ?.firstOrNull()
          ?.let { file ->
            focusRequester.requestFocus()
            // Sending suspends, so it runs in a saga on the plugin scope after focus is requested.
            pluginScope.saga {
              sendFilePathToTerminal(input, file)
            }
          }
      }
    }
  }
}
