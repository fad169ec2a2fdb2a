/*
 * Closes the active tab and its siblings inside a coroutine launched on the perform scope, reading
 * both requirements there. Tabs whose close action is not available are dropped before closing.
 */
package fleet.frontend.ui.layout

import com.jetbrains.rhizomedb.exists
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.getWithSiblings
import fleet.frontend.navigation.ViewClosingResult
import fleet.frontend.navigation.isCloseTabActionAvailable
import fleet.frontend.navigation.viewClosingPolicy
import kotlinx.coroutines.launch
import noria.model.PerformScope
import noria.model.Requirement

/**
 * Only whether invokedFromMenu is non-null matters; that flag is passed to
 * isCloseTabActionAvailable for every sibling.
 */
internal class CloseTabsCallback(
  private val activeTab: Requirement<TabEntity>,
  private val invokedFromMenu: Requirement<Unit?>,
) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    scope.coroutineScope.launch {
      val tab = scope.getValue(activeTab)
      // A tab no longer in the database is ignored.
      if (tab.exists()) {
        // Closing stops at the first tab that is not closed
        getWithSiblings(tab).map { tabId ->
          viewClosingPolicy(tabId)
        }.filter { viewClosingPolicy ->
          isCloseTabActionAvailable(viewClosingPolicy, invokedFromMenu = scope.getValue(invokedFromMenu) != null)
        }.takeWhile { viewClosingPolicy ->
          viewClosingPolicy.closeFn() == ViewClosingResult.CLOSED
        }
      }
    }
  }
}
