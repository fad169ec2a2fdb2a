/*
 * Rewrites the drag-and-drop root while the pointer is over a tab group. A Drag is copied with
 * this group recorded in its data, and with the group's pixel width too when tabs are tight and
 * the layout is known. Its bounds keep the dragged tab inside the group. Every other state becomes
 * Idle.
 */
package fleet.frontend.ui.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import fleet.frontend.layout.TabGroupEntity
import noria.ui.components.DnDRoot
import kotlin.math.roundToInt

internal class TabGroupDndRootUpdater(private val tightTabs: Boolean, private val tabGroup: TabGroupEntity, private val coordinatesState: MutableState<LayoutCoordinates?>, private val density: Density) : (DnDRoot) -> DnDRoot {
  override fun invoke(definition: DnDRoot): DnDRoot {
    // Null until the group has been laid out.
    val width = coordinatesState.value?.size?.width

    val nextRoot = (definition as? DnDRoot.Drag)?.let { drag ->
      drag.copy(data = drag.data.run {
        if (width != null && tightTabs) assoc(DndHoveredTabGroupWidthKey, width)
        else drag.data
      }.run {
        assoc(DndHoveredTabGroupEntityKey, tabGroup)
      }, bounds = { offset ->
        // Keep the dragged tab within the horizontal extent of the tab group and pin it to its top
        val tabGroupBounds = coordinatesState.value?.takeIf { it.isAttached }?.run {
          val position = positionInWindow()
          IntRect(offset = IntOffset(x = position.x.roundToInt(), y = position.y.roundToInt()), size = size)
        }
        val tabGroupBoundsY = tabGroupBounds?.run {
          // Pixels are converted to Dp to match the offset, so a top of 40 px at density 2 gives
          // 20.dp.
          density.run { top.toDp() }
        } ?: offset.y
        val tabGroupBoundsX = tabGroupBounds?.run {
          offset.x.coerceIn(density.run { left.toDp() }, density.run { right.toDp() })
        } ?: offset.x

        DpOffset(x = tabGroupBoundsX, y = tabGroupBoundsY)
      })
    }
    return nextRoot ?: DnDRoot.Idle
  }
}
