/*
 * Stores a tab group's focus key on its active tab: headerFocused is true only for the Header key,
 * and false for Content or null.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.headerFocused
import fleet.kernel.plugins.PluginScope
import noria.ClosureContext

internal class TabGroupFocusKeyHandler(private val pluginScope: PluginScope, private val tabGroup: TabGroupEntity) : (ClosureContext, TabGroupViewFocus?) -> Unit {
  override fun invoke(context: ClosureContext, key: TabGroupViewFocus?) {
    val headerFocused = key == TabGroupViewFocus.Header
    // The active tab is resolved inside the async change, so a group or tab deleted in the
    // meantime skips the write.
    pluginScope.changeAsync {
      val tab = tabGroup.takeIfExists()?.active?.let { it as? TabEntity }?.takeIfExists()
      if (tab != null) {
        tab.headerFocused = headerFocused
      }
    }
  }
}
