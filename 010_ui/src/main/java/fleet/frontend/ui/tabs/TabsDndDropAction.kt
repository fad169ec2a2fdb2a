/*
 * Drop handler for a tab group: it takes the dragged tab from the drag data and the current gap
 * index from state, clears both pending drag states, and schedules the move as an asynchronous
 * database change.
 */
package fleet.frontend.ui.tabs

import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.ui.layout.window.DraggedTabEntityKey
import fleet.kernel.plugins.PluginScope
import fleet.util.AtomicRef
import fleet.util.openmap.BoundedOpenMap

import noria.StateCell
import noria.ui.components.DnDRoot
import noria.ui.events.HandlerScope

import noria.readNonReactive

internal class TabsDndDropAction(
  private val dropGapIndexState: StateCell<Int?>,
  private val newTabToInsert: StateCell<TabEntity?>,
  private val pluginScope: PluginScope,
  private val dropped: AtomicRef<Boolean>,
  private val tabGroup: TabGroupEntity,
) : (HandlerScope, BoundedOpenMap<DnDRoot, Any?>) -> Unit {
  override fun invoke(handlerScope: HandlerScope, data: BoundedOpenMap<DnDRoot, Any?>) {
    val tab = data[DraggedTabEntityKey] as TabEntity?
    val insertionIndex = dropGapIndexState.readNonReactive()
    // The gap index was read just above, without subscribing, and before this clear; reading it
    // after the clear would give null.
    newTabToInsert.update(ClearNewTabOnDrop)
    dropGapIndexState.update(ClearDropGapIndexOnDrop)
    // Checked first so the data map is only formatted into a string when tracing is on.
    if (logger.isTraceEnabled) {
      logger.trace("onDrop  $data")
    }
    pluginScope.changeAsync(
      MoveTabToGroupOnDrop(
        dropped = dropped,
        tab = tab,
        tabGroup = tabGroup,
        data = data,
        insertionIndex = insertionIndex
      )
    )
  }
}
