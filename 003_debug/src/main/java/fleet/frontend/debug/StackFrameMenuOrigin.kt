/*
 * Places a menu at the point where the pointer was released, converting its pixel position to dp
 * with the given density; the incoming origin is ignored.
 */
package fleet.frontend.debug

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import fleet.compose.theme.components.MenuOrigin
import noria.ui.core.toDpOffset

internal class StackFrameMenuOrigin(private val density: Density, private val release: PointerInputChange) : (MenuOrigin?) -> MenuOrigin? {
  override fun invoke(it: MenuOrigin?): MenuOrigin? {
    val dpOffset = density.run { release.position.toDpOffset() }
    return MenuOrigin.MouseClickPoint(dpOffset)
  }
}
