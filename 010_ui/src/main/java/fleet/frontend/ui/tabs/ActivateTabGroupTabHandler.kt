/*
 * Makes the tab whose id a UI callback passes the tab group's active tab, writing the change
 * asynchronously through the plugin scope.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.tabs
import fleet.kernel.plugins.PluginScope
import noria.ClosureContext

internal class ActivateTabGroupTabHandler(private val pluginScope: PluginScope, private val tabGroup: TabGroupEntity): (ClosureContext, Int?) -> Unit {
  override fun invoke(closureContext: ClosureContext, newEid: Int?) {
    pluginScope.changeAsync {
      // An id that matches no tab, including null, leaves active set to null; a group that no
      // longer exists is skipped by the existence checks.
      val newActiveTab = tabGroup.takeIfExists()?.tabs?.find { it.eid == newEid }
      tabGroup.takeIfExists()?.apply {
        active = newActiveTab
      }
    }
  }
}
