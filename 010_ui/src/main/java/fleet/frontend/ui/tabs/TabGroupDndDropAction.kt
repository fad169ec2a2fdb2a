/*
 * Drop action run inside a database change. When a dragged tab that still exists lands on an
 * existing tab group in the last focused window, the tab is detached from where it was and added
 * to this group, shown in that window.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.exists
import fleet.frontend.layout.detach
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.window
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.addTab
import com.jetbrains.rhizomedb.ChangeScope

internal class TabGroupDndDropAction(private val tab: TabEntity?, private val tabGroup: TabGroupEntity) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    run {
      // A null or deleted tab makes the drop a no-op.
      tab?.takeIf { it.exists() }?.let { tab ->
        val srcWindow = tabGroup.window()
        if (tabGroup.exists() && srcWindow == lastFocusedWindow()) {
          if (logger.isTraceEnabled) logger.trace("onDndActivation detach $tab")

          scope.detach(tab)

          tabGroup.addTab(scope, tab = tab, opts = ShowOpts(window = srcWindow))
        }
      }
    }
  }
}
