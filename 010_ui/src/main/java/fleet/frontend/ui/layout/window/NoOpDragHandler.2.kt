package fleet.frontend.ui.layout.window

import fleet.compose.theme.events.DragPosition
import noria.ui.events.HandlerScope

/**
 * Accepts drag events and ignores them, so the window stays where it is.
 */
internal object NoOpDragHandler : (HandlerScope, DragPosition) -> Unit {
  override fun invoke(scope: HandlerScope, position: DragPosition): Unit {
  }
}
