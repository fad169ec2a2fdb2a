/*
 * Change function that detaches the tab entity it was built with when it runs inside a database
 * change scope.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.detach

private class DetachDraggedTab(val draggedTabEntity: TabEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeAsync: ChangeScope) {
    changeAsync.detach(draggedTabEntity)
  }
}
