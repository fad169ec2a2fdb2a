/*
 * Hover handler for a tab group during a tab drag. Each call clears the dropped flag and records
 * the group's window rectangle in dp as the last entered area. It then updates the shared drag
 * state for this group, selects the dragged tab as the one to insert, and schedules a database
 * change for the group.
 */
package fleet.frontend.ui.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.toRect

import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.ui.layout.window.DraggedTabEntityKey
import fleet.kernel.plugins.PluginScope
import fleet.util.AtomicRef
import fleet.util.openmap.BoundedOpenMap

import noria.StateCell
import noria.ui.components.DnDRoot

import kotlin.math.roundToInt

internal class TabsDndHoverHandler(
  private val density: Density,
  private val dropped: AtomicRef<Boolean>,
  private val lastEnteredRect: AtomicRef<DpRect?>,
  private val dndRootState: StateCell<DnDRoot>,
  private val newTabToInsert: StateCell<TabEntity?>,
  private val pluginScope: PluginScope,
  private val coordinatesState: MutableState<LayoutCoordinates?>,
  private val tightTabs: Boolean,
  private val tabGroup: TabGroupEntity,
) : (BoundedOpenMap<DnDRoot, Any?>) -> Unit {

  override fun invoke(data: BoundedOpenMap<DnDRoot, Any?>) {
    dropped.set(false)

    // Null when the drag carries no tab. The rectangle recorded next rounds the window position to
    // whole pixels before the dp conversion, so (10.6, 20.4) becomes (11, 20). It throws
    // NullPointerException when no layout coordinates are stored.
    val tab = data[DraggedTabEntityKey] as TabEntity?

    lastEnteredRect.set(
      density.toDpRect(
        IntRect(
          coordinatesState.value!!.positionInWindow().run { IntOffset(x.roundToInt(), y.roundToInt()) },
          coordinatesState.value!!.size
        ).toRect()
      )
    )

    dndRootState.update(
      TabGroupDndRootUpdater(
        tightTabs = tightTabs,
        tabGroup = tabGroup,
        coordinatesState = coordinatesState,
        density = density,
      )
    )

    tab?.let { tab ->
      newTabToInsert.update(TabGroupDndTabSelector(tab))
    }

    // Scheduled even when the drag data holds no tab, unlike the selection above.
    pluginScope.changeAsync(
      TabGroupDndDropAction(
        tab = tab,
        tabGroup = tabGroup
      )
    )
  }
}
