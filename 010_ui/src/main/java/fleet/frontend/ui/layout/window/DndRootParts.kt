package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpRect
import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.layout.WindowEntity
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.DnDRoot
import noria.ui.core.toDpOffset
import noria.ui.withModifier
import noria.windowManagement.api.Point
import noria.windowManagement.api.Rectangle
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.contains

/**
 * The window's drag-and-drop state after a drag step: [dndState] (idle when there is none). Where a dragged tab last
 * entered a tab group is kept by LocalDnDLastEnteredTabGroupRect; the state keeps no rect of its own.
 */
internal fun DnDRoot.copy(dndState: DnDRoot.Drag? = this as? DnDRoot.Drag, dndLastEnteredTabGroupRect: DpRect? = null): DnDRoot =
  dndState ?: DnDRoot.Idle

/** Whether the mouse button was released (at [lastMouseUp], a time in ms) since the drag began. */
internal fun isMouseUp(lastMouseUp: Long?): Boolean = lastMouseUp != null

/**
 * The window entities, other than the dragged window ([draggedWindowId]), whose native windows of [windowManager] lie under
 * [screenPosition], the most recently focused first.
 */
internal fun findTargetWindows(windowManager: WindowManager, screenPosition: Point, draggedWindowId: Long?): List<WindowEntity> =
  byEntityType(WindowEntity::class)
    .filter { windowEntity ->
      val window = windowEntity.id?.takeIf { it != draggedWindowId }?.let { windowManager.window(it) }
      window != null && Rectangle(window.position, window.size).contains(screenPosition)
    }
    .sortedByDescending { it.focusCounter?.second ?: 0L }

/** The dragged thumbnail at [cursorPosition] in the window (pixels at [scale]), its offset kept in the drag's bounds. */
@Suppress("UNCHECKED_CAST")
internal fun NoriaContext.DndThumbnail(dndState: DnDRoot.Drag, cursorPosition: Point, scale: Float, thumbnail: Any) {
  val offset = cursorPosition.toDpOffset(scale).let { dndState.bounds?.invoke(it) ?: it }
  withModifier(Modifier.offset(offset.x, offset.y)) {
    (thumbnail as (NoriaContext, BoundedOpenMap<DnDRoot, Any>) -> Unit)(this, dndState.data)
  }
}
