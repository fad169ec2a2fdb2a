package fleet.frontend.ui.layout.window

import fleet.compose.theme.events.DragPosition
import noria.ui.events.HandlerScope

private object NoopDragHandler : (HandlerScope, DragPosition) -> Unit {
  /**
   * Ignores every drag event, for rows that must not move the window.
   */
  override fun invoke(scope: HandlerScope, position: DragPosition) = Unit
}
