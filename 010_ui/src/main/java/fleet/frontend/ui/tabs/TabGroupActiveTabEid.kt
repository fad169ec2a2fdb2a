/*
 * Reads the id of a tab group's active tab, giving null when the group no longer exists, has no
 * tabs or none is active.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.isActiveTab
import fleet.frontend.layout.tabs
import noria.ReadScope

private class TabGroupActiveTabEid(private val tabGroup: TabGroupEntity): (ReadScope) -> Int? {
   override fun invoke(scope: ReadScope): Int? {
     val tabGroup = tabGroup.takeIfExists() ?: return null
     return tabGroup.tabs?.find { it.isActiveTab }?.eid
   }
 }
