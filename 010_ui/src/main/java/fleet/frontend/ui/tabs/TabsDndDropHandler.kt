/*
 * Drop handler that marks the drag as dropped and, when the dragged tab still exists, clears the
 * pending tab, the gap index and the hovered group from the drag state.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.exists

import fleet.frontend.layout.TabEntity
import fleet.frontend.ui.layout.window.DraggedTabEntityKey
import fleet.util.AtomicRef
import fleet.util.openmap.BoundedOpenMap

import noria.StateCell
import noria.ui.components.DnDRoot

internal class TabsDndDropHandler(
  private val dropped: AtomicRef<Boolean>,
  private val newTabToInsert: StateCell<TabEntity?>,
  private val dropGapIndexState: StateCell<Int?>,
  private val dndRootState: StateCell<DnDRoot>,
) : (BoundedOpenMap<DnDRoot, Any?>) -> Unit {
  override fun invoke(data: BoundedOpenMap<DnDRoot, Any?>) {
    dropped.set(true)

    val tab = (data[DraggedTabEntityKey] as TabEntity?)
    // With no live tab, the states are left as they are, although the dropped flag is already set.
    if (tab == null || !tab.exists()) return
    newTabToInsert.update(ClearNewTabToInsert)
    dropGapIndexState.update(ClearDropGapIndex)
    dndRootState.update(ClearHoveredDropTarget)
  }
}
