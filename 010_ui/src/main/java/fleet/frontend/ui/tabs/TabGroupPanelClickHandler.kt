/*
 * Handles a pointer event on a tab group panel by showing that group in its window with focus
 * requested, inside a changeAsync block.
 */
package fleet.frontend.ui.tabs

import androidx.compose.ui.input.pointer.PointerInputChange
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.show
import fleet.kernel.plugins.PluginScope
import noria.ui.events.HandlerScope

internal class TabGroupPanelClickHandler(
  private val pluginScope: PluginScope,
  private val tabGroup: TabGroupEntity,
  private val window: WindowEntity,
) : (HandlerScope, PointerInputChange) -> Unit {
  /**
   * The pointer change is never inspected, so every event routed here triggers the same show call.
   */
  override fun invoke(handlerScope: HandlerScope, it: PointerInputChange) {
    pluginScope.changeAsync {
      show(tabGroup, showOpts = ShowOpts(requestFocus = true, windowEntity = window))
    }
  }
}
