/*
 * Closes the split that holds the given tab group by calling closeSplit within the supplied change
 * scope.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.closeSplit

internal object CloseEmptyTabGroupSplit : (ChangeScope, TabGroupEntity) -> Unit {
  override fun invoke(changeScope: ChangeScope, tabGroupToClose: TabGroupEntity) {
    changeScope.closeSplit(tabGroupToClose)
  }
}
