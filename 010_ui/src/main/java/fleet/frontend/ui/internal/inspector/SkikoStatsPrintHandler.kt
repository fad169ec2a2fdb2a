/*
 * Click handler that prints the paragraph cache statistics of the window manager's font
 * collection, then refills the shared statistics cell with freshly collected values.
 */
package fleet.frontend.ui.internal.inspector

import noria.StateCell
import noria.ui.events.HandlerScope
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.getFontCollection

internal class SkikoStatsPrintHandler(
  private val windowManager: WindowManager,
  private val content: StateCell<List<Pair<String, Int>>>
) : (HandlerScope) -> Unit {
  override fun invoke(handlerScope: HandlerScope) {
    windowManager.getFontCollection().paragraphCache.printStatistics()
    content.update { collectStat() }
  }
}
