// Stand-in for the host's pointer-drag positions and button checks.
package fleet.compose.theme.events

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType

/** Where a drag is: its start and current point. */
data class DragPosition(val start: Offset, val current: Offset)

fun isLeftButtonUp(event: PointerEvent): Boolean = event.type == PointerEventType.Release

/** Whether this window mouse event is the left button's release. */
fun isLeftButtonUp(event: noria.windowManagement.api.Event<noria.windowManagement.extensions.WindowEvent.MouseInput>): Boolean =
  event.data.button == noria.windowManagement.api.MouseButton.Left && event.data.state == noria.windowManagement.api.ElementState.Released
