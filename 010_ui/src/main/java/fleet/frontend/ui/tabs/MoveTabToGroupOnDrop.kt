/*
 * Database change run when a tab is dropped onto a group: it marks the drop, then moves the
 * dragged tab into the target group at the chosen index. The tab's previous parent is read from
 * the drag data and passed on to be closed only when it differs from the target group.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.closeSplitAndHidePanelIfNeeded
import fleet.frontend.layout.dragging
import fleet.frontend.ui.layout.window.DndTabParentEntityKey
import fleet.util.AtomicRef
import fleet.util.openmap.BoundedOpenMap

import noria.ui.components.DnDRoot

internal class MoveTabToGroupOnDrop(
  private val dropped: AtomicRef<Boolean>,
  private val tab: TabEntity?,
  private val tabGroup: TabGroupEntity,
  private val data: BoundedOpenMap<DnDRoot, Any?>,
  private val insertionIndex: Int?,
) : (ChangeScope) -> Unit {

  override fun invoke(changeScope: ChangeScope) {
    // Set before any checks, so the drop counts even when no tab was dragged or the tab has since
    // been deleted.
    dropped.set(true)
    tab?.let { tab ->
      if (tab.exists()) {
        tab.dragging = false
        // the tab leaves its previous parent, which may now have to be closed
        if (tabGroup != data[DndTabParentEntityKey]) {
          closeSplitAndHidePanelIfNeeded(changeScope, data[DndTabParentEntityKey] as LayoutEntity?)
        }
        addTab(changeScope, tab, insertionIndex, tabGroup)
      }
    }
  }
}
