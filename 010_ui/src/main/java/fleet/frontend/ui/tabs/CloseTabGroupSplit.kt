/*
 * Function object that removes a tab group's split, delegating to closeSplit inside the caller's
 * change scope.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.closeSplit

internal object CloseTabGroupSplit : (ChangeScope, TabGroupEntity) -> Unit {
  override fun invoke(changeScope: ChangeScope, tabGroupToClose: TabGroupEntity) {
    changeScope.closeSplit(tabGroupToClose)
  }
}
